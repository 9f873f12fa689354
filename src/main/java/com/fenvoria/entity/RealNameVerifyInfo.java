/*
 * A real-name result, which H5Activity sends to the page as the realName, age and resumeGame
 * fields of the realNameVerify event.
 */
package com.fenvoria.entity;

public class RealNameVerifyInfo {
    private boolean realName;
    private int age;
    private boolean resumeGame;

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isResumeGame() {
        return resumeGame;
    }

    public void setResumeGame(boolean resumeGame) {
        this.resumeGame = resumeGame;
    }
}
