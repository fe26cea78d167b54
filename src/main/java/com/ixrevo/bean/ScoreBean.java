/*
 * Holds a total and a list of score entries on top of BaseBean, and re-exposes the inherited error
 * code and message through overridden getters. Each entry keeps its score, source and date as
 * strings, as in the sample above.
 */
package com.ixrevo.bean;

import java.util.List;

public class ScoreBean extends BaseBean {
    /**
     * err_code : 0
     * err_msg :
     * total : 20161
     * list : [{"score":"-10","source":"输出文章","date":"2016.07.07"},{"score":"100","source":"创建新书","date":"2016.07.01"},{"score":"1","source":"评论奖励","date":"2016.06.27"},{"score":"1","source":"评论文章","date":"2016.06.27"},{"score":"20","source":"打印文集","date":"2016.06.27"},{"score":"20","source":"新文章被评论","date":"2016.06.27"},{"score":"20","source":"新文章被评论","date":"2016.06.27"},{"score":"20","source":"新文章被评论","date":"2016.06.27"},{"score":"20","source":"新文章被评论","date":"2016.06.27"},{"score":"20","source":"新文章被评论","date":"2016.06.27"}]
     */
    private int total;
    /**
     * score : -10
     * source : 输出文章
     * date : 2016.07.07
     */

    private List<ListEntity> list;

    /**
     * Returns the err_code field inherited from BaseBean unchanged; getErr_msg does the same for
     * err_msg.
     */
    @Override
    public int getErr_code() {
        return err_code;
    }

    @Override
    public String getErr_msg() {
        return err_msg;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Declared as an inner class without static, so creating a ListEntity requires an enclosing
     * ScoreBean instance.
     */
    public class ListEntity {
        /**
         * Kept as a String; the sample shows signed values such as -10, so summing scores needs
         * parsing first.
         */
        private String score;
        private String source;
        private String date;

        public String getDate() {
            return date;
        }

        public String getScore() {
            return score;
        }

        public String getSource() {
            return source;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
