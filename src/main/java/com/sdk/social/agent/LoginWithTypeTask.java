/*
 * Runnable posted by AgentManager.login(type, loginType). When run, it finds the provider for type
 * and calls its login with loginType and a LoginWithTypeCallback; nothing happens if no provider
 * matches.
 */
package com.sdk.social.agent;

import com.share.api.ShareLoginProvider;

public class LoginWithTypeTask implements Runnable {
   public final int loginType;
   public final int type;

   public LoginWithTypeTask(AgentManager manager, int type, int loginType) {
      this.type = type;
      this.loginType = loginType;
   }

   public void run() {
      ShareLoginProvider agent = AgentManager.getInstance().getAgent(this.type);
      if (agent != null) {
         agent.login(this.loginType, new LoginWithTypeCallback(this));
      }

   }
}
