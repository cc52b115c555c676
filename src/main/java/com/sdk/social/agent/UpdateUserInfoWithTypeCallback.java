/*
 * Handles the result of UpdateUserInfoWithTypeTask's typed update, used when infoType is nonzero,
 * by filling a new HashMap through setParams. owner is not read here.
 */
package com.sdk.social.agent;

import java.util.HashMap;

import com.share.api.InitResult;
import com.share.api.InitResultCallback;

public class UpdateUserInfoWithTypeCallback implements InitResultCallback {
   public final UpdateUserInfoWithTypeTask owner;

   public UpdateUserInfoWithTypeCallback(UpdateUserInfoWithTypeTask task) {
      this.owner = task;
   }

   public void onResult(InitResult result) {
      result.setParams(new HashMap());
   }
}
