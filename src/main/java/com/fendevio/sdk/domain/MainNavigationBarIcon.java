/*
 * Wraps one NavigationList under data. That list carries login image links, an app path, an update
 * flag, a game link and an ordered list of NavigationData entries, each holding an image, a title
 * and a colour string. All three classes are Serializable and only store and return what their
 * setters receive.
 */
package com.fendevio.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class MainNavigationBarIcon implements Serializable{
    /**
     * Null until setData is called; getData returns that same object.
     */
    NavigationList data;

    public void setData(NavigationList data) {
        this.data = data;
    }

    public NavigationList getData() {
        return data;
    }

    /**
     * This is a non-static inner class, so each instance keeps a hidden reference to a
     * MainNavigationBarIcon. Creating one needs an outer instance, as in outer.new
     * NavigationList(), and serializing it also writes that outer object.
     */
    public class NavigationList implements Serializable{
        String login_pic;
        String quick_login_pic;//快速登录背景图
        String app_url;//app更新路径
        int force_pupdate;//强制更新
        String game_url;//统一游戏说明链接
        /**
         * Stored by reference: the getter returns this same list, so changes made through it show
         * up here. It is null until set.
         */
        List<NavigationData> nav_arr;

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public void setLogin_pic(String login_pic) {
            this.login_pic = login_pic;
        }

        public void setNav_arr(List<NavigationData> nav_arr) {
            this.nav_arr = nav_arr;
        }

        public void setForce_pupdate(int force_pupdate) {
            this.force_pupdate = force_pupdate;
        }

        public String getApp_url() {
            return app_url;
        }

        public int getForce_pupdate() {
            return force_pupdate;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getLogin_pic() {
            return login_pic;
        }

        public List<NavigationData> getNav_arr() {
            return nav_arr;
        }

        public String getQuick_login_pic() {
            return quick_login_pic;
        }

        public void setQuick_login_pic(String quick_login_pic) {
            this.quick_login_pic = quick_login_pic;
        }
    }
    /**
     * Also an inner class, with the same outer-instance reference as NavigationList.
     */
    public class NavigationData implements Serializable{
        String img;
        String title;
        /**
         * Kept exactly as given; no format is checked.
         */
        String color;
        public String getColor() {
            return color;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
