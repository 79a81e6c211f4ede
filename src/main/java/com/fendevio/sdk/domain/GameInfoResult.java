/*
 * Wraps one gameInfo object, holding a name, an id and pic1, under data. Both classes implement
 * Serializable.
 */
package com.fendevio.sdk.domain;

import java.io.Serializable;

/**
 * 详情：游戏信息
 */

public class GameInfoResult implements Serializable {


    /**
     * Package-private and null until setData is called.
     */
    gameInfo data;

    public GameInfoResult.gameInfo getData() {
        return data;
    }

    public void setData(GameInfoResult.gameInfo data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so serializing a gameInfo on its own also writes its enclosing
     * GameInfoResult; this works only because that outer class is Serializable too.
     */
    public class gameInfo implements Serializable{

        String gamename;
        String id;
        String pic1;

        public String getGamename() {
            return gamename;
        }

        public String getId() {
            return id;
        }

        public String getPic1() {
            return pic1;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }
    }
}
