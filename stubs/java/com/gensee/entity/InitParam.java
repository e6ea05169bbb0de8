/*
 * Stand-in for the Gensee live SDK's com.gensee.entity.InitParam, written from this app's calls.
 */
package com.gensee.entity;

/**
 * What a {@link com.gensee.player.Player} joins: the room number and its join password. This
 * stand-in keeps them.
 */
public class InitParam {

    private String number;
    private String joinPwd;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }
}
