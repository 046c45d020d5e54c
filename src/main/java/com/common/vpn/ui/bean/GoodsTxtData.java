/*
 * Models a nested response made of a code, a msg and a DataBean payload, with a plain getter and
 * setter for every field. DataBean groups three sections, baoYue, lineNum and liuLiang, plus an
 * int bojing. Each section holds a txtlong list of string lists, and the first two also hold a
 * level object of named string lists. The Gson @SerializedName annotations show the tree is laid
 * out to match JSON keys by field name, with staticX as the one renamed key. Nothing here checks
 * input, so an absent key leaves its field null or 0.
 */
package com.common.vpn.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsTxtData {


    /**
     * Stays 0 when never set; nothing in this class gives meaning to any code value.
     */
    private int code;
    /**
     * Null until set. Readers must check it before reaching baoYue, lineNum or liuLiang, and each
     * of those may also be null.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The three section types are separate classes even where their shapes overlap, so a field
     * added to one does not show up in the others.
     */
    public static class DataBean {

        private BaoYueBean baoYue;
        /**
         * The only scalar in DataBean; it is 0 when never set.
         */
        private int bojing;
        private LineNumBean lineNum;
        private LiuLiangBean liuLiang;

        public BaoYueBean getBaoYue() {
            return baoYue;
        }

        public int getBojing() {
            return bojing;
        }

        public LineNumBean getLineNum() {
            return lineNum;
        }

        public LiuLiangBean getLiuLiang() {
            return liuLiang;
        }

        public void setBaoYue(BaoYueBean baoYue) {
            this.baoYue = baoYue;
        }

        public void setBojing(int bojing) {
            this.bojing = bojing;
        }

        public void setLineNum(LineNumBean lineNum) {
            this.lineNum = lineNum;
        }

        public void setLiuLiang(LiuLiangBean liuLiang) {
            this.liuLiang = liuLiang;
        }

        public static class BaoYueBean {

            private LevelBean level;
            /**
             * An outer list of rows, each an inner list of strings. The type fixes neither the row
             * count nor the row length, so rows may differ in length and either level may be null
             * or empty.
             */
            private List<List<String>> txtlong;

            public LevelBean getLevel() {
                return level;
            }

            public List<List<String>> getTxtlong() {
                return txtlong;
            }

            public void setLevel(LevelBean level) {
                this.level = level;
            }

            public void setTxtlong(List<List<String>> txtlong) {
                this.txtlong = txtlong;
            }

            /**
             * Four independent string lists; their lengths may differ and any of them may be null.
             */
            public static class LevelBean {
                private List<String> exclusive;
                private List<String> platinum;
                private List<String> share;
                /**
                 * The JSON key static is a Java keyword, so the field is named staticX and this
                 * annotation maps it back to static when reading and writing.
                 */
                @SerializedName("static")
                private List<String> staticX;

                public List<String> getExclusive() {
                    return exclusive;
                }

                public List<String> getPlatinum() {
                    return platinum;
                }

                public List<String> getShare() {
                    return share;
                }

                public List<String> getStaticX() {
                    return staticX;
                }

                public void setExclusive(List<String> exclusive) {
                    this.exclusive = exclusive;
                }

                public void setPlatinum(List<String> platinum) {
                    this.platinum = platinum;
                }

                public void setShare(List<String> share) {
                    this.share = share;
                }

                public void setStaticX(List<String> staticX) {
                    this.staticX = staticX;
                }
            }
        }

        public static class LineNumBean {

            private LevelBeanX level;
            private List<List<String>> txtlong;

            public LevelBeanX getLevel() {
                return level;
            }

            public List<List<String>> getTxtlong() {
                return txtlong;
            }

            public void setLevel(LevelBeanX level) {
                this.level = level;
            }

            public void setTxtlong(List<List<String>> txtlong) {
                this.txtlong = txtlong;
            }

            /**
             * Has traffic where LevelBean has platinum, so the two types are not interchangeable
             * even though they share exclusive, share and static.
             */
            public static class LevelBeanX {
                private List<String> exclusive;
                private List<String> share;
                @SerializedName("static")
                private List<String> staticX;
                private List<String> traffic;

                public List<String> getExclusive() {
                    return exclusive;
                }

                public List<String> getShare() {
                    return share;
                }

                public List<String> getStaticX() {
                    return staticX;
                }

                public List<String> getTraffic() {
                    return traffic;
                }

                public void setExclusive(List<String> exclusive) {
                    this.exclusive = exclusive;
                }

                public void setShare(List<String> share) {
                    this.share = share;
                }

                public void setStaticX(List<String> staticX) {
                    this.staticX = staticX;
                }

                public void setTraffic(List<String> traffic) {
                    this.traffic = traffic;
                }
            }
        }

        /**
         * Holds only txtlong and, unlike the other two sections, has no level object.
         */
        public static class LiuLiangBean {
            private List<List<String>> txtlong;

            public List<List<String>> getTxtlong() {
                return txtlong;
            }

            public void setTxtlong(List<List<String>> txtlong) {
                this.txtlong = txtlong;
            }
        }
    }
}
