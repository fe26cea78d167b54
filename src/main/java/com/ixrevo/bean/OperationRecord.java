/*
 * Records one editing step on a page: the changed content plus the flags, template and background
 * data that describe the state around it. Only content is set by the constructor; every other
 * field is public and stays false, 0 or null until assigned.
 */
package com.ixrevo.bean;

/**
 * 类描述: 操作记录的Bean
 */

public class OperationRecord {
    /**
     * 页内元素被更新的位置
     */
    public String currentElement;
    /**
     * 是否是在页面上新增了元素,新增元素后,必有元素被更新
     */
    public boolean isLastAdd;
    /**
     * 是否修改前是个文本
     */
    public boolean isPreModifyContent;
    /**
     * 是否修改前的状态是编辑状态
     * 这样每下一次返回回去,都显示前一次操作所操作的元素
     */
    public boolean isPreModifyStyle;
    /**
     * 元素更新后的背景色
     */
    public String backgroupColor;
    /**
     * 切换模板的ID
     */
    public int template_id;
    /**
     * 该模板背景页是否可以编辑
     * 0 不可编辑
     * 1可编辑
     */
    public int background_editable;
    /**
     * Size and frame data for the step, null unless assigned after construction.
     */
    public SizeInfo sizeInfo;
    public PhotoFrame photoFrame;
    /**
     * 更新的内容
     */
    public String content;

    public OperationRecord(String content) {
        this.content = content;
    }

    /**
     * Lists all fields, printing sizeInfo and photoFrame through their own toString.
     */
    @Override
    public String toString() {
        return "OperationRecord{" +
                "content='" + content + '\'' +
                ", currentElement='" + currentElement + '\'' +
                ", isLastAdd=" + isLastAdd +
                ", isPreModifyContent=" + isPreModifyContent +
                ", isPreModifyStyle=" + isPreModifyStyle +
                ", backgroupColor='" + backgroupColor + '\'' +
                ", template_id=" + template_id +
                ", background_editable=" + background_editable +
                ", sizeInfo=" + sizeInfo +
                ", photoFrame=" + photoFrame +
                '}';
    }
}
