/*
 * Pairs a numeric id with a score string and an optional second score string, where the
 * two-argument constructor leaves scoreValue null until setScoreValue is called.
 */
package com.dravotec.world.view.demand.modle;

public class Quota {

    private long quotaId;
    /**
     * Both scores are plain strings, so nothing here checks that they hold numbers.
     */
    private String score,scoreValue;

    public Quota() {
    }

    public Quota(long quotaId, String score) {
        this.quotaId = quotaId;
        this.score = score;
    }

    public Quota(long quotaId, String score, String scoreValue) {
        this.quotaId = quotaId;
        this.score = score;
        this.scoreValue = scoreValue;
    }

    public String getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(String scoreValue) {
        this.scoreValue = scoreValue;
    }

    public long getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(long quotaId) {
        this.quotaId = quotaId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
