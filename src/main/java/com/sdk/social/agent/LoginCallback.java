package com.sdk.social.agent;

import java.util.HashMap;

import oooOOo0.Oo0OOO.bridge.InitResult;
import oooOOo0.Oo0OOO.bridge.InitResultCallback;

public class LoginCallback implements InitResultCallback {
   public final LoginTask owner;

   public LoginCallback(LoginTask task) {
      this.owner = task;
   }

   public void onResult(InitResult result) {
      result.setParams(new HashMap());
      throw null;
   }
}
