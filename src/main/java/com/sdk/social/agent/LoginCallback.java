/*
 * Handles the login result from LoginTask by filling a new HashMap through setParams. The map is
 * not kept, and owner is not read.
 */
package com.sdk.social.agent;

import java.util.HashMap;

import com.share.api.InitResult;
import com.share.api.InitResultCallback;

public class LoginCallback implements InitResultCallback {
   public final LoginTask owner;

   public LoginCallback(LoginTask task) {
      this.owner = task;
   }

   public void onResult(InitResult result) {
      result.setParams(new HashMap());
   }
}
