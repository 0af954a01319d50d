/*
 * Holds a whole work: title, description, body text, template, circle, privilege, permission and
 * location data, a head picture, a classify string and its list of Pic objects. It is Parcelable:
 * writeToParcel writes fifteen string and boolean values and then the Pic list, and the Parcel
 * constructor reads them back in the same order, with each Pic rebuilt through Pic.CREATOR.
 * Setters and constructors store values as given, including the Pic list reference.
 */
package com.belraRex.newsagency.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**整个作品的内容
 * 包含该图片集的具体详细的信息，比如模板的id等*/

public class WorksContent implements Parcelable {

    /**
     * Every string starts empty rather than null, and privilegeId starts as "1", so a WorksContent
     * from the no-arg constructor has no null strings until a setter or constructor passes one.
     */
    private String headTitle = "";
    private String describe = "";
    private String content = "";
    private String templateId = "";
    private String circleIds = "";
    private String circleName = "";
    private String privilegeId = "1";
    private String permission = "";
    private String position = "";
    private String coordinate = "";
    //头像的地址！
    private String headPic = "";
    private String headPicId = "";
    /**
     * Starts as an empty list; the Parcel constructor replaces it with a newly built ArrayList of
     * Pic, or null if a null list was written.
     */
    private List<Pic> picList = new ArrayList<>();
    /**
     * Both booleans default to false and travel in the parcel right after privilegeId.
     */
    private boolean original;
    private boolean isShowLocation;
    private String classify = "";


    public WorksContent() {
    }


    /**
     * Reads in the same order that writeToParcel writes: six strings, two booleans, seven strings,
     * then the Pic list; any change to one method must be mirrored in the other.
     */
    protected WorksContent(Parcel in) {
        headTitle = in.readString();
        describe = in.readString();
        content = in.readString();
        templateId = in.readString();
        circleIds = in.readString();
        privilegeId = in.readString();
        original = in.readByte() != 0;
        isShowLocation = in.readByte() != 0;
        position = in.readString();
        coordinate = in.readString();
        permission = in.readString();
        circleName = in.readString();
        headPic = in.readString();
        headPicId = in.readString();
        classify = in.readString();
        // Rebuilds each Pic with Pic.CREATOR, so Pic's own read and write order must also stay in
        // step.
        picList = in.createTypedArrayList(Pic.CREATOR);
    }

    public static final Creator<WorksContent> CREATOR = new Creator<WorksContent>() {
        @Override
        public WorksContent createFromParcel(Parcel in) {
            return new WorksContent(in);
        }

        @Override
        public WorksContent[] newArray(int size) {
            return new WorksContent[size];
        }
    };

    /**
     * Parameters come in an order that differs from both the fields and the parcel; for example
     * picList is the tenth argument here but the last value in the parcel, so callers must match
     * arguments by position.
     */
    public WorksContent(String headTitle, String describe, String content, String templateId, String circleIds, String privilegeId,
                        boolean original, String position, String coordinate, List<Pic> picList, String permission, String circleName, String headPic, String headPicId, boolean isShowLocation, String classify) {
        this.headTitle = headTitle;
        this.describe = describe;
        this.content = content;
        this.templateId = templateId;
        this.circleIds = circleIds;
        this.privilegeId = privilegeId;
        this.original = original;
        this.position = position;
        this.coordinate = coordinate;
        // Keeps the caller's list itself, so adding or removing Pic objects there also changes
        // this work.
        this.picList = picList;
        this.permission = permission;
        this.circleName = circleName;
        this.headPic = headPic;
        this.headPicId = headPicId;
        this.isShowLocation = isShowLocation;
        this.classify = classify;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getCircleIds() {
        return circleIds;
    }

    public void setCircleIds(String circleIds) {
        this.circleIds = circleIds;
    }

    public String getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(String privilegeId) {
        this.privilegeId = privilegeId;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public List<Pic> getPicList() {
        return picList;
    }

    public void setPicList(List<Pic> picList) {
        this.picList = picList;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public boolean isShowLocation() {
        return isShowLocation;
    }

    public void setShowLocation(boolean showLocation) {
        isShowLocation = showLocation;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headTitle);
        dest.writeString(describe);
        dest.writeString(content);
        dest.writeString(templateId);
        dest.writeString(circleIds);
        dest.writeString(privilegeId);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte((byte) (original ? 1 : 0));
        dest.writeByte((byte) (isShowLocation ? 1 : 0));
        dest.writeString(position);
        dest.writeString(coordinate);
        dest.writeString(permission);
        dest.writeString(circleName);
        dest.writeString(headPic);
        dest.writeString(headPicId);
        dest.writeString(classify);
        // writeTypedList writes the list size and then each Pic through its writeToParcel;
        // createTypedArrayList in the Parcel constructor must remain the matching last read.
        dest.writeTypedList(picList);
    }

    /**
     * Leaves out permission, circleName, headPic, headPicId, isShowLocation and classify; the Pic
     * list is printed through each Pic's toString.
     */
    @Override
    public String toString() {
        return "WorksContent{" +
                "headTitle='" + headTitle + '\'' +
                ", describe='" + describe + '\'' +
                ", content='" + content + '\'' +
                ", templateId='" + templateId + '\'' +
                ", circleIds='" + circleIds + '\'' +
                ", privilegeId='" + privilegeId + '\'' +
                ", original=" + original +
                ", position='" + position + '\'' +
                ", coordinate='" + coordinate + '\'' +
                ", picList=" + picList.toString() +
                '}';
    }
}
