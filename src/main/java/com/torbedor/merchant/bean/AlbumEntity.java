package com.torbedor.merchant.bean;

/**
 * 图片数据
 *
 */
public class AlbumEntity extends BaseEntity {
    /**
     * Every instance starts with add_id -1, the fixed id for the add-button tile. isAddBtn tells
     * that tile apart from real pictures.
     */
    public Integer add_id = -1; //添加按钮图标的固定id
    public String originalUri;// 源图路径
    public String thumbnailUri;// 缩略图路径
    public Integer id;
    public boolean isAddBtn;// 是否是添加按钮
    public int orientation;// 方向

}
