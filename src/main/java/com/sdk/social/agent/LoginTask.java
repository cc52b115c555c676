/*
 * Runnable posted by AgentManager.login(type). When run, it finds the provider for type and starts
 * its login with a LoginCallback, or does nothing if no provider matches.
 */
package com.sdk.social.agent;

import com.share.api.ShareLoginProvider;

public class LoginTask implements Runnable {
   public final int type;

   public LoginTask(AgentManager manager, int type) {
      this.type = type;
   }

   public void run() {
      ShareLoginProvider agent = AgentManager.getInstance().getAgent(this.type);
      if (agent != null) {
         agent.login(new LoginCallback(this));
      }

   }
}
