package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** How the ad is to be played, rewarded and closed. */
public class AdConfig extends JsonModel {

    public AdConfig(JSONObject json) {
        super(json);
    }

    /** Seconds of play that earn the reward. */
    public int getRewardSeconds() {
        return json.optInt("rewardSeconds", 30);
    }

    /** Percent of the video after which it may be closed. */
    public int getCompletePercent() {
        return json.optInt("completePercent", 80);
    }

    /** Progress ticks between two checks that the video still plays. */
    public int getStallCheckInterval() {
        return Math.max(1, json.optInt("stallCheckInterval", 5));
    }

    public int getReflectTime() {
        return json.optInt("reflectTime");
    }

    /** Seconds before the end card shows. */
    public long getEndCardDelay() {
        return json.optLong("endCardDelay");
    }

    public boolean isShowLastFrame() {
        return json.optBoolean("showLastFrame", true);
    }

    /** When the show is reported: 0 at the first frame, 1 once playing, 2 at start, 3 when drawn. */
    public int getShowReportMode() {
        return json.optInt("showReportMode");
    }

    public long getShowReportDelay() {
        return json.optLong("showReportDelay");
    }

    public boolean isMute() {
        return json.optBoolean("mute");
    }

    /** The close settings, one digit each. */
    public int getCloseConfig() {
        return json.optInt("closeConfig");
    }

    public int getCloseStyle() {
        return json.optInt("closeStyle");
    }

    public int getSlideMode() {
        return json.optInt("slideMode");
    }

    public int getSlideTemplate() {
        return json.optInt("slideTemplate");
    }

    public List<SlideButton> getSlideButtons() {
        List<SlideButton> buttons = new ArrayList<>();
        JSONArray array = json.optJSONArray("slideButtons");
        for (int i = 0; array != null && i < array.length(); i++) {
            buttons.add(new SlideButton(array.optJSONObject(i)));
        }
        return buttons;
    }

    /** Whether the ad offers the user its feedback buttons. */
    public boolean isFeedbackEnabled() {
        return json.optBoolean("feedback", true);
    }
}
