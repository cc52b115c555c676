/*
 * Assigns random identifiers to ad models. fillIds sets a new id when the material has a non-zero
 * interaction or sub type, or, if the id is still empty, when the first image's size is above 10
 * or the ad style is 1; fillIdsForAll applies this to each model in a list.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdImageItem;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;

import java.util.List;
import java.util.UUID;

import app.common.text.codec.decoder.StringDecoder;

public class IdUtils {

    public static String generateUuid() {
        // The dashless form comes from String.replace, which removes every occurrence of the given
        // substring from the UUID text.
        return UUID.randomUUID().toString().replace(StringDecoder.decode(new byte[]{}, 54), "");
    }

    public static void fillIds(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        AdMaterial material = adModel.getMaterial();
        if (material == null) {
            return;
        }
        int interactionType = material.getInteractType();
        int subType = material.getSubType();

        // This check overwrites any existing id, while the two later checks only fill an id that
        // is still empty. Example: a model with id "x", interaction 0, sub type 0 and ad style 1
        // keeps "x".
        if (interactionType != 0 || subType != 0) {
            adModel.setId(IdUtils.generateUuid());
        }

        if (TextUtils.isEmpty(adModel.getId())) {
            List<AdImageItem> images = adModel.getMaterial().getImages();
            if (images != null && images.size() > 0) {
                AdImageItem adImageItem = images.get(0);
                if (adImageItem != null && adImageItem.getSize() > 10) {
                    adModel.setId(IdUtils.generateUuid());
                }
            }
        }

        if (TextUtils.isEmpty(adModel.getId())) {
            if (material.getAdStyle() == 1) {
                adModel.setId(IdUtils.generateUuid());
            }
        }
    }

    public static void fillIdsForAll(List<AdModel> adModels) {
        if (adModels == null || adModels.isEmpty()) {
            return;
        }
        for (AdModel adModel : adModels) {
            fillIds(adModel);
        }
    }
}
