/*
 * Node of a multi-level tree of named key/value entries. Each node links down to a children list,
 * up to parent, and sideways through next, and it carries display and book data. Links are plain
 * references set one at a time through setters, so callers keep parent, children and next
 * consistent themselves. Fields are package-private, so classes in the same package can read them
 * directly as well.
 */
package com.ixrevo.bean;

import java.util.List;

public class OneLinkMultiNode {
    /**
     * rank and update_id start at -1 and the string fields start at the empty string, so unset
     * values read as these rather than null. book_id, selectedValue, children, parent and next
     * start as null.
     */
    int rank = -1;
    Long book_id;
    String selectedValue;
    //只有level的根层，才有以下的多层属性
    String intro ="";
    List<OneLinkMultiNode> children;
    OneLinkMultiNode parent;
    OneLinkMultiNode next;

    //以下属性都是对应数据库数据
    String name = "";
    String key = "";
    String value = "";
    String image = "";
    String price = "";
    //以下的 从后台跳转来的数据
    String book_cover = "";
    String book_name = "";
    int update_id = -1;
    String size = "";
    /**
     * extra is the only private field and is reached only through getExtra and setExtra.
     */
    private List<ProductExtraBean> extra;

    public String getBook_cover() {
        return book_cover;
    }

    /**
     * book_id is a boxed Long, so this returns null when no id was set.
     */
    public Long getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public List<OneLinkMultiNode> getChildren() {
        return children;
    }

    public List<ProductExtraBean> getExtra() {
        return extra;
    }

    public String getImage() {
        return image;
    }

    public String getIntro() {
        return intro;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public OneLinkMultiNode getNext() {
        return next;
    }

    public OneLinkMultiNode getParent() {
        return parent;
    }

    public String getPrice() {
        return price;
    }

    public int getRank() {
        return rank;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public String getSize() {
        return size;
    }

    public int getUpdate_id() {
        return update_id;
    }

    public String getValue() {
        return value;
    }

    public void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setChildren(List<OneLinkMultiNode> children) {
        this.children = children;
    }

    public void setExtra(List<ProductExtraBean> extra) {
        this.extra = extra;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNext(OneLinkMultiNode next) {
        this.next = next;
    }

    public void setParent(OneLinkMultiNode parent) {
        this.parent = parent;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUpdate_id(int update_id) {
        this.update_id = update_id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Prints the node, its whole children subtree and the chain of next nodes recursively, but
     * prints the parent only by name. Printing the parent in full would recurse back into its
     * children and reach this node again. book_cover, book_name, update_id, size and extra are
     * left out.
     */
    @Override
    public String toString() {
        return "OneLinkMultiNode{" +
                "rank=" + rank +
                ", book_id=" + book_id +
                ", selectedValue='" + selectedValue + '\'' +
                ", intro='" + intro + '\'' +
                ", children=" + children +
                ", parent=" + (parent == null ? null : parent.name) +
                ", next=" + next +
                ", name='" + name + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", image='" + image + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
