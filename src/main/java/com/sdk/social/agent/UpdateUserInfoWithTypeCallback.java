package com.sdk.social.agent;

import java.util.HashMap;

import oooOOo0.Oo0OOO.bridge.InitResult;
import oooOOo0.Oo0OOO.bridge.InitResultCallback;

public class UpdateUserInfoWithTypeCallback implements InitResultCallback {
   public final UpdateUserInfoWithTypeTask owner;

   public UpdateUserInfoWithTypeCallback(UpdateUserInfoWithTypeTask task) {
      this.owner = task;
   }

   public void onResult(InitResult result) {
      result.setParams(new HashMap());
      throw null;
   }
}
