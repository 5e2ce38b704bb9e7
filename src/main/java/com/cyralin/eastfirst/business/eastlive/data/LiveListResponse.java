/*
 * A plain data model for a live room list: a title plus a list of rooms. Each room carries
 * counters, times, type codes, a rating, a notice and three nested groups of statistics. No method
 * computes or validates anything, and every accessor reads or writes one field. Unset int and long
 * fields read as 0 and doubles as 0.0, while strings, lists and nested objects read as null, so
 * callers cannot tell a missing value from a real zero.
 */
package com.cyralin.eastfirst.business.eastlive.data;

import java.util.List;

/**
 * The class has only the implicit no-arg constructor, so instances are filled in through setters.
 */
public class LiveListResponse {
    private String title;
    /**
     * This is null until setRooms is called, since nothing here creates an empty list.
     */
    private List<LiveRoom> rooms;

    // Getters and Setters
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /**
     * Returns the stored list itself, so changes made through it change this response.
     */
    public List<LiveRoom> getRooms() { return rooms; }
    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setRooms(List<LiveRoom> rooms) { this.rooms = rooms; }

    /**
     * This is a static nested class, so rooms can be created without a response instance.
     */
    public static class LiveRoom {
        private String roomName;
        private int userCount;
        private int likeCount;
        private String cover;
        /**
         * startTime and endTime are int values with no unit or range check, and no ordering
         * between them is enforced.
         */
        private int startTime;
        private int endTime;
        /**
         * status, roomType and liveType are raw int codes that this class does not map to any
         * meaning.
         */
        private int status;
        private int replayCount;
        private int viewCount;
        private int commentCount;
        private String anchorName;
        private int fansCount;
        private int followCount;
        private int giftCount;
        /**
         * The three nested groups start out null and must be set before their getters return
         * anything usable.
         */
        private AnchorStats anchorStats;
        private AudienceStats audienceStats;
        private ShareInfo shareInfo;
        private int roomType;
        private int liveType;
        /**
         * rating is the only floating-point field, and it defaults to 0.0.
         */
        private double rating;
        /**
         * The notice is stored as given, with no check on its length or content.
         */
        private String notice;

        /**
         * A getter and setter pair follows for each field, and none of them has side effects.
         */
        public String getRoomName() { return roomName; }
        public void setRoomName(String roomName) { this.roomName = roomName; }

        /**
         * Counts such as userCount and likeCount accept any int, including negatives, because the
         * setters do no checks.
         */
        public int getUserCount() { return userCount; }
        public void setUserCount(int userCount) { this.userCount = userCount; }

        public int getLikeCount() { return likeCount; }
        public void setLikeCount(int likeCount) { this.likeCount = likeCount; }

        public String getCover() { return cover; }
        public void setCover(String cover) { this.cover = cover; }

        public int getStartTime() { return startTime; }
        public void setStartTime(int startTime) { this.startTime = startTime; }

        public int getEndTime() { return endTime; }
        public void setEndTime(int endTime) { this.endTime = endTime; }

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }

        public int getReplayCount() { return replayCount; }
        public void setReplayCount(int replayCount) { this.replayCount = replayCount; }

        public int getViewCount() { return viewCount; }
        public void setViewCount(int viewCount) { this.viewCount = viewCount; }

        public int getCommentCount() { return commentCount; }
        public void setCommentCount(int commentCount) { this.commentCount = commentCount; }

        public int getFansCount() { return fansCount; }
        public void setFansCount(int fansCount) { this.fansCount = fansCount; }

        public int getFollowCount() { return followCount; }
        public void setFollowCount(int followCount) { this.followCount = followCount; }

        public String getAnchorName() { return anchorName; }
        public void setAnchorName(String anchorName) { this.anchorName = anchorName; }

        public int getGiftCount() { return giftCount; }
        public void setGiftCount(int giftCount) { this.giftCount = giftCount; }

        public int getRoomType() { return roomType; }
        public void setRoomType(int roomType) { this.roomType = roomType; }

        public int getLiveType() { return liveType; }
        public void setLiveType(int liveType) { this.liveType = liveType; }

        /**
         * Returns the nested object itself, so edits made through it change this room.
         */
        public AnchorStats getAnchorStats() { return anchorStats; }
        public void setAnchorStats(AnchorStats anchorStats) { this.anchorStats = anchorStats; }

        public AudienceStats getAudienceStats() { return audienceStats; }
        public void setAudienceStats(AudienceStats audienceStats) { this.audienceStats = audienceStats; }

        public ShareInfo getShareInfo() { return shareInfo; }
        public void setShareInfo(ShareInfo shareInfo) { this.shareInfo = shareInfo; }

        /**
         * Returns 0.0 if the rating was never set.
         */
        public double getRating() { return rating; }
        public void setRating(double rating) { this.rating = rating; }

        public String getNotice() { return notice; }
        public void setNotice(String notice) { this.notice = notice; }

        // Nested classes
        public static class AnchorStats {
            /**
             * Ten counters, all of them ints except lastActiveTime, which is a long.
             */
            private int totalViews;
            private int totalLikes;
            private int totalGifts;
            private int peakOnline;
            private int liveMinutes;
            private int newFans;
            private int newFollows;
            /**
             * lastActiveTime is a long, unlike the room's int startTime and endTime, so assigning
             * it to either of those needs a narrowing cast.
             */
            private long lastActiveTime;
            /**
             * rank and score are plain ints, with no ordering or range rule applied to them here.
             */
            private int rank;
            private int score;

            /**
             * Each stats getter returns 0 until its setter has run.
             */
            public int getTotalViews() { return totalViews; }
            public void setTotalViews(int totalViews) { this.totalViews = totalViews; }

            public int getTotalLikes() { return totalLikes; }
            public void setTotalLikes(int totalLikes) { this.totalLikes = totalLikes; }

            public int getTotalGifts() { return totalGifts; }
            public void setTotalGifts(int totalGifts) { this.totalGifts = totalGifts; }

            public int getPeakOnline() { return peakOnline; }
            public void setPeakOnline(int peakOnline) { this.peakOnline = peakOnline; }

            public int getLiveMinutes() { return liveMinutes; }
            public void setLiveMinutes(int liveMinutes) { this.liveMinutes = liveMinutes; }

            public int getNewFans() { return newFans; }
            public void setNewFans(int newFans) { this.newFans = newFans; }

            public int getNewFollows() { return newFollows; }
            public void setNewFollows(int newFollows) { this.newFollows = newFollows; }

            public long getLastActiveTime() { return lastActiveTime; }
            public void setLastActiveTime(long lastActiveTime) { this.lastActiveTime = lastActiveTime; }

            public int getRank() { return rank; }
            public void setRank(int rank) { this.rank = rank; }

            public int getScore() { return score; }
            public void setScore(int score) { this.score = score; }
        }

        /**
         * Has the same fields and accessors as AnchorStats but is a separate type, so an instance
         * of one cannot be passed where the other is expected, and a field added to one does not
         * appear in the other.
         */
        public static class AudienceStats {
            private int totalViews;
            private int totalLikes;
            private int totalGifts;
            private int peakOnline;
            private int liveMinutes;
            private int newFans;
            private int newFollows;
            /**
             * Uses the same long type for lastActiveTime as AnchorStats does.
             */
            private long lastActiveTime;
            private int rank;
            private int score;

            public int getTotalViews() { return totalViews; }
            public void setTotalViews(int totalViews) { this.totalViews = totalViews; }

            public int getTotalLikes() { return totalLikes; }
            public void setTotalLikes(int totalLikes) { this.totalLikes = totalLikes; }

            public int getTotalGifts() { return totalGifts; }
            public void setTotalGifts(int totalGifts) { this.totalGifts = totalGifts; }

            public int getPeakOnline() { return peakOnline; }
            public void setPeakOnline(int peakOnline) { this.peakOnline = peakOnline; }

            public int getLiveMinutes() { return liveMinutes; }
            public void setLiveMinutes(int liveMinutes) { this.liveMinutes = liveMinutes; }

            public int getNewFans() { return newFans; }
            public void setNewFans(int newFans) { this.newFans = newFans; }

            public int getNewFollows() { return newFollows; }
            public void setNewFollows(int newFollows) { this.newFollows = newFollows; }

            public long getLastActiveTime() { return lastActiveTime; }
            public void setLastActiveTime(long lastActiveTime) { this.lastActiveTime = lastActiveTime; }

            public int getRank() { return rank; }
            public void setRank(int rank) { this.rank = rank; }

            public int getScore() { return score; }
            public void setScore(int score) { this.score = score; }
        }

        /**
         * Ten int counters with no computed totals, since no method here sums the share fields.
         */
        public static class ShareInfo {
            private int wechatShares;
            private int momentsShares;
            private int qqShares;
            private int weiboShares;
            private int qzoneShares;
            private int linkShares;
            private int posterShares;
            private int clickCount;
            private int rewardCount;
            private int reportCount;

            public int getWechatShares() { return wechatShares; }
            public void setWechatShares(int wechatShares) { this.wechatShares = wechatShares; }

            public int getMomentsShares() { return momentsShares; }
            public void setMomentsShares(int momentsShares) { this.momentsShares = momentsShares; }

            public int getQqShares() { return qqShares; }
            public void setQqShares(int qqShares) { this.qqShares = qqShares; }

            public int getWeiboShares() { return weiboShares; }
            public void setWeiboShares(int weiboShares) { this.weiboShares = weiboShares; }

            public int getQzoneShares() { return qzoneShares; }
            public void setQzoneShares(int qzoneShares) { this.qzoneShares = qzoneShares; }

            public int getLinkShares() { return linkShares; }
            public void setLinkShares(int linkShares) { this.linkShares = linkShares; }

            public int getPosterShares() { return posterShares; }
            public void setPosterShares(int posterShares) { this.posterShares = posterShares; }

            /**
             * clickCount, rewardCount and reportCount sit beside the share counters but are
             * independent fields, not derived from them.
             */
            public int getClickCount() { return clickCount; }
            public void setClickCount(int clickCount) { this.clickCount = clickCount; }

            public int getRewardCount() { return rewardCount; }
            public void setRewardCount(int rewardCount) { this.rewardCount = rewardCount; }

            /**
             * Like the other pairs, this last one stores any int, including negatives.
             */
            public int getReportCount() { return reportCount; }
            public void setReportCount(int reportCount) { this.reportCount = reportCount; }
        }
    }
}
