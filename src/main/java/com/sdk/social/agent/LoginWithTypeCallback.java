/*
 * Handles the login result from LoginWithTypeTask by filling a new HashMap through setParams. The
 * map is not kept, and owner is not read here.
 */
package com.sdk.social.agent;

import java.util.HashMap;

import com.share.api.InitResult;
import com.share.api.InitResultCallback;

public class LoginWithTypeCallback implements InitResultCallback {
   public final LoginWithTypeTask owner;

   public LoginWithTypeCallback(LoginWithTypeTask task) {
      this.owner = task;
   }

   public void onResult(InitResult result) {
      result.setParams(new HashMap());
   }
}
