/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.open.data;

public class Option {
    private String promoteId;
    private String promoteAccount;
    private String gameId;
    private String gameName;
    private String accessKey;
    private boolean debug;

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final Option option = new Option();

        public Builder setPromoteId(String v) { option.promoteId = v; return this; }
        public Builder setPromoteAccount(String v) { option.promoteAccount = v; return this; }
        public Builder setGameId(String v) { option.gameId = v; return this; }
        public Builder setGameName(String v) { option.gameName = v; return this; }
        public Builder setAccessKey(String v) { option.accessKey = v; return this; }
        public Builder setDebug(boolean v) { option.debug = v; return this; }

        public Option build() {
            return option;
        }
    }
}
