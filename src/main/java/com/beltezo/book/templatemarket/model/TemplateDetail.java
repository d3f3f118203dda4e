/*
 * Bundles a template summary with author name, avatar, image URLs and config list so the whole
 * detail can travel as one Parcelable. convertFromAccountBookTemplate fills it from an
 * AccountBookTemplate and hands the summary to TemplateVo, which also builds its nested
 * DownloadVo. The parcel writes and reads the five fields in the same order.
 */
package com.beltezo.book.templatemarket.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TemplateDetail implements Parcelable {

    public TemplateVo template;
    public String author;
    public String authorAvatar;
    public List<String> imageUrlList;
    public List<AccountBookTemplate.TemplateConfig> templateConfigList;

    /**
     * Copies the author and list fields straight from the template's getters. The summary part
     * comes from TemplateVo's own converter.
     */
    public static TemplateDetail convertFromAccountBookTemplate(AccountBookTemplate accountBookTemplate) {
        TemplateDetail templateDetail = new TemplateDetail();
        templateDetail.author = accountBookTemplate.getAuthorName();
        templateDetail.authorAvatar = accountBookTemplate.getAuthorAvatarUrl();
        templateDetail.imageUrlList = accountBookTemplate.getAccountBookImages();
        templateDetail.templateConfigList = accountBookTemplate.getTemplateConfigList();
        templateDetail.template = TemplateVo.convertFromAccountBookTemplate(accountBookTemplate);
        return templateDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(template, i);
        parcel.writeString(author);
        parcel.writeString(authorAvatar);
        // Null lists are replaced with empty ones before writing, so the reader always gets a
        // list, possibly empty, never null. This also changes the fields on the object being
        // written.
        if (imageUrlList == null) {
            imageUrlList = new ArrayList<>();
        }
        parcel.writeStringList(imageUrlList);
        if (templateConfigList == null) {
            templateConfigList = new ArrayList<>();
        }
        // Each config is written through its own writeToParcel. It is read back at
        // createFromParcel with TemplateConfig.CREATOR, so the element type must stay Parcelable.
        parcel.writeTypedList(templateConfigList);
    }

    public static final Creator<TemplateDetail> CREATOR = new Creator<TemplateDetail>() {
        @Override
        public TemplateDetail createFromParcel(Parcel parcel) {
            TemplateDetail vo = new TemplateDetail();
            // Must read in the same order writeToParcel wrote: template, author, avatar, images,
            // configs.
            vo.template = parcel.readParcelable(TemplateVo.class.getClassLoader());
            vo.author = parcel.readString();
            vo.authorAvatar = parcel.readString();
            vo.imageUrlList = parcel.createStringArrayList();
            vo.templateConfigList = parcel.createTypedArrayList(AccountBookTemplate.TemplateConfig.CREATOR);
            return vo;
        }

        @Override
        public TemplateDetail[] newArray(int i) {
            return new TemplateDetail[i];
        }
    };
}
