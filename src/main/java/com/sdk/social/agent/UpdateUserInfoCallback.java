/*
 * Handles the result of UpdateUserInfoWithTypeTask's plain update, used when infoType is 0, by
 * filling a new HashMap through setParams. owner is not read.
 */
package com.sdk.social.agent;

import java.util.HashMap;

import com.share.api.InitResult;
import com.share.api.InitResultCallback;

public class UpdateUserInfoCallback implements InitResultCallback {
   public final UpdateUserInfoWithTypeTask owner;

   public UpdateUserInfoCallback(UpdateUserInfoWithTypeTask task) {
      this.owner = task;
   }

   public void onResult(InitResult result) {
      result.setParams(new HashMap());
   }
}
