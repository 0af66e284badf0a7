package unnamed;

import java.util.List;

/**
 * An audio course as the quote server describes it (/interface/audio/index): ids, category,
 * title, pictures, the audio's address and length, the text, share data, how often it was heard,
 * when it was made, whether the user collected it ("scMark" "01"), the pictures that change while
 * it plays and the further reading. The player reads some fields under other names than it sets
 * them: the audio as getAudioUrl, the count as getListenCount, the creation time as
 * getShowCreateTime, the collected mark as getFlag, the first picture as getVoiceIcon.
 */
public class PlayerData {
    private String id;
    private String aid;
    private String categoryName;
    private String title;
    private String image1;
    private String image2;
    private String audio;
    private String introduce;
    private String shareTitle;
    private String shareIcon;
    private String count;
    private String createTime;
    private String scMark;
    private String shareLink;
    private String detailLink;
    private String audioTime;
    private String riskLevel;
    private String proLevel;
    private List<ImageItem> imageChanges;
    private List<String> readings;

    /** A picture shown from a second of the audio on. */
    public static class ImageItem {
        private String time;
        private String imageLink;

        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getImageLink() { return imageLink; }
        public void setImageLink(String imageLink) { this.imageLink = imageLink; }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage1() { return image1; }
    public void setImage1(String image1) { this.image1 = image1; }
    public String getImage2() { return image2; }
    public void setImage2(String image2) { this.image2 = image2; }
    public String getVoiceIcon() { return image1; }
    public String getAudioUrl() { return audio; }
    public void setAudio(String audio) { this.audio = audio; }
    public String getIntroduce() { return introduce; }
    public void setIntroduce(String introduce) { this.introduce = introduce; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareIcon() { return shareIcon; }
    public void setShareIcon(String shareIcon) { this.shareIcon = shareIcon; }
    public String getListenCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getShowCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getFlag() { return scMark; }
    public void setScMark(String scMark) { this.scMark = scMark; }
    public String getShareLink() { return shareLink; }
    public void setShareLink(String shareLink) { this.shareLink = shareLink; }
    public String getDetailLink() { return detailLink; }
    public void setDetailLink(String detailLink) { this.detailLink = detailLink; }
    public String getAudioTime() { return audioTime; }
    public void setAudioTime(String audioTime) { this.audioTime = audioTime; }
    public String getRiskLevel() { return riskLevel; }
    public void setRiskLevel(String riskLevel) { this.riskLevel = riskLevel; }
    public String getProLevel() { return proLevel; }
    public void setProLevel(String proLevel) { this.proLevel = proLevel; }
    public List<ImageItem> getImageChanges() { return imageChanges; }
    public void setImageChanges(List<ImageItem> imageChanges) { this.imageChanges = imageChanges; }
    public List<String> getReadings() { return readings; }
    public void setReadings(List<String> readings) { this.readings = readings; }
}
