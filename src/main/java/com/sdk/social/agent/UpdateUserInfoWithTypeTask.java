/*
 * Runnable posted by AgentManager.updateUserInfo(type, infoType). When run, it looks up the
 * provider for type and picks the update call by infoType. 0 calls the plain updateUserInfo with
 * an UpdateUserInfoCallback, and any other value passes infoType with an
 * UpdateUserInfoWithTypeCallback. Nothing happens when no provider matches.
 */
package com.sdk.social.agent;

import com.share.api.ShareLoginProvider;

public class UpdateUserInfoWithTypeTask implements Runnable {
   public final int infoType;
   public final int type;

   public UpdateUserInfoWithTypeTask(AgentManager manager, int type, int infoType) {
      this.type = type;
      this.infoType = infoType;
   }

   public void run() {
      ShareLoginProvider agent = AgentManager.getInstance().getAgent(this.type);
      if (agent != null) {
         if (this.infoType == 0) {
            agent.updateUserInfo(new UpdateUserInfoCallback(this));
         } else {
            agent.updateUserInfo(new UpdateUserInfoWithTypeCallback(this), this.infoType);
         }
      }

   }
}
