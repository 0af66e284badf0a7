package com.valdavel.dit.adapters;

import android.content.Context;

import com.valdavel.dit.utils.DateUtils;

/** The spokesman's fans: nickname and the day they became a fan. */
public class FansAdapter extends TwoLineAdapter<FansAdapter.Fan> {
    /** A fan of the spokesman. */
    public static class Fan {
        private String nickname;
        private long created;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }
    }

    public FansAdapter(Context context) {
    }

    @Override
    protected String[] lines(Fan fan) {
        return new String[]{fan.getNickname(), "关注于 " + DateUtils.format(fan.getCreated())};
    }
}
