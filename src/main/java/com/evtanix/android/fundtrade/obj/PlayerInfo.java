package com.evtanix.android.fundtrade.obj;

/**
 * A downloaded (or downloading) audio item of the player, a row of the local store (key "id", the
 * item's url): its title, type, icon, message, length, download status and progress in bytes.
 * Whether the download list has it checked is screen state, not stored.
 */
public class PlayerInfo {
    private String id;
    private String path;
    private String playerName;
    private String playerType;
    private String playerIcon;
    private String messageId;
    private String audio_time;
    private volatile int status;
    private long fileSize;
    private long hasDownload;
    private transient boolean selected;

    public PlayerInfo() {
    }

    /** The item of the url (its id too). */
    public PlayerInfo(String url) {
        this.id = url;
        this.path = url;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public String getPlayerType() { return playerType; }
    public void setPlayerType(String playerType) { this.playerType = playerType; }
    public String getPlayerIcon() { return playerIcon; }
    public void setPlayerIcon(String playerIcon) { this.playerIcon = playerIcon; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getAudio_time() { return audio_time; }
    public void setAudio_time(String audio_time) { this.audio_time = audio_time; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getHasDownload() { return hasDownload; }
    public void setHasDownload(long hasDownload) { this.hasDownload = hasDownload; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
