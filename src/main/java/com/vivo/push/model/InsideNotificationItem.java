package com.vivo.push.model;

/** The notification message as the push service sends it: the app's fields plus delivery rules. */
public final class InsideNotificationItem extends UPSNotificationMessage {
    private int targetType;
    private String targetContent;
    private boolean showBigPicOnMobileNet;

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTragetContent() {
        return targetContent;
    }

    public void setTragetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    public boolean isShowBigPicOnMobileNet() {
        return showBigPicOnMobileNet;
    }

    public void setShowBigPicOnMobileNet(boolean showBigPicOnMobileNet) {
        this.showBigPicOnMobileNet = showBigPicOnMobileNet;
    }

    public void clearCoverUrl() {
        setCoverUrl(null);
    }

    public void clearPurePicUrl() {
        setPurePicUrl(null);
    }
}
