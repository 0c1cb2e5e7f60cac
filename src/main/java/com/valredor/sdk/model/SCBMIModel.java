/*
 * Plain bean for one row of table SCBMIMODEL as mapped by SCBMIModelDao, made of a Long key,
 * sixteen String fields and one Integer. The String values are kept exactly as set, with no
 * parsing or validation. Any field may be null, which the DAO writes as SQL NULL and reads back as
 * null.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCBMIModel extends SCBaseModel {

    /**
     * Primary key, column "_id"; null until SCBMIModelDao.updateKeyAfterInsert writes in the row
     * id assigned on insert.
     */
    private Long id;
    private String userId;
    /**
     * Stored as TEXT, so SQL comparisons on this and the other measured values are string
     * comparisons: "9.5" sorts after "10.2".
     */
    private String bmi;
    private String height;
    private String weight;
    private String fatFreeWeight;
    private String fat;
    private String subFatRate;
    private String visceralFatLevel;
    private String moisture;
    private String muscleMass;
    private String boneMass;
    private String protein;
    private String basicMetabalicRate;
    private String bodyAge;
    /**
     * Free text; nothing here imposes a date format, so ordering by this column is textual.
     */
    private String measureTime;
    private String dataSource;
    /**
     * The only Integer field; stored in an INTEGER column, and null leaves that column NULL.
     */
    private Integer uploadStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * No validation; any string, including empty or null, is kept as given.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFatFreeWeight() {
        return fatFreeWeight;
    }

    public void setFatFreeWeight(String fatFreeWeight) {
        this.fatFreeWeight = fatFreeWeight;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getSubFatRate() {
        return subFatRate;
    }

    public void setSubFatRate(String subFatRate) {
        this.subFatRate = subFatRate;
    }

    public String getVisceralFatLevel() {
        return visceralFatLevel;
    }

    public void setVisceralFatLevel(String visceralFatLevel) {
        this.visceralFatLevel = visceralFatLevel;
    }

    public String getMoisture() {
        return moisture;
    }

    public void setMoisture(String moisture) {
        this.moisture = moisture;
    }

    public String getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(String muscleMass) {
        this.muscleMass = muscleMass;
    }

    public String getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(String boneMass) {
        this.boneMass = boneMass;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getBasicMetabalicRate() {
        return basicMetabalicRate;
    }

    public void setBasicMetabalicRate(String basicMetabalicRate) {
        this.basicMetabalicRate = basicMetabalicRate;
    }

    public String getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(String bodyAge) {
        this.bodyAge = bodyAge;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Accepts null and applies no range check to the value.
     */
    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
