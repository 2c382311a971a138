/*
 * Bundles one photo's PhotoDetail with its list of likes, its list of comments and a praised flag
 * as one Serializable result. The constructor and setters keep the list references they are given,
 * not copies, so later changes to those lists show through the getters.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取用户上传的环境信息实体类
 * 
 *
 */
public class PhotoDetailJson implements Serializable {
    private static final long serialVersionUID = 6606802315952531246L;
    
    // 照片详情
    private PhotoDetail pic;
    // 点赞列表
    private List<Praise> praiseList;
    // 评论列表
    private List<Comment> commentList;
    // 是否已点赞
    private int praised;
    
    public PhotoDetailJson(PhotoDetail pic,
            List<Praise> praiseList, List<Comment> commentList, int praised) {
        this.pic = pic;
        this.praiseList = praiseList;
        this.commentList = commentList;
        this.praised = praised;
    }

    public PhotoDetail getPhotoDetail() {
        return pic;
    }
    
    public void setPhotoDetail(PhotoDetail pic) {
        this.pic = pic;
    }
    
    public List<Praise> getPraiseList() {
        return praiseList;
    }
    
    public void setPraiseList(List<Praise> praiseList) {
        this.praiseList = praiseList;
    }
    
    public List<Comment> getCommentList() {
        return commentList;
    }
    
    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }
    
    /**
     * Returns praised as the raw int; this class gives its values no meaning and does no boolean
     * conversion.
     */
    public int getPraised() {
        return praised;
    }
    
    public void setPraised(int praised) {
        this.praised = praised;
    }
    
}
