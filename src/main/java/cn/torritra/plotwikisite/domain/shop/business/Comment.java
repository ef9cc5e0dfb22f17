/*
 * Serializable user review holding a poster alias, body text, post time and a double score; the
 * fields are protected so subclasses can reach them directly.
 */
package cn.torritra.plotwikisite.domain.shop.business;

import java.io.Serializable;

public class Comment implements Serializable {

    protected String poster_alias;

    public String getPoster_alias() {
        return poster_alias;
    }

    public void setPoster_alias(String poster_alias) {
        this.poster_alias = poster_alias;
    }

    public String getComment_body() {
        return comment_body;
    }

    public void setComment_body(String comment_body) {
        this.comment_body = comment_body;
    }

    /**
     * Cuts postat at its second colon, then keeps only the part before the first space: for "a
     * b:c:d" the cut gives "a b:c" and the result is "a". A null postat throws
     * NullPointerException, and one with fewer than two colons passes -1 to substring, which
     * throws StringIndexOutOfBoundsException.
     */
    public String getPostat() {
        String temp = postat.substring(0, postat.indexOf(":", postat.indexOf(":") + 1));
        return temp.split(" ")[0];
    }

    public void setPostat(String postat) {
        this.postat = postat;
    }

    protected String comment_body;
    /**
     * Stored in full as given; only the getter trims it.
     */
    protected String postat;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    protected double score;
}
