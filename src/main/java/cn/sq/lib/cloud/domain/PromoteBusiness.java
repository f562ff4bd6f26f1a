/*
 * Carries a business task's many string attributes (loan and task ids, statuses, links, visit and
 * page flags, manager fields) plus one int, visiteCate, and passes them between Android components
 * as a Parcelable. writeToParcel writes all thirty fields in one fixed order that differs from the
 * declaration order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order. toString prints the fields in that parcel order as well.
 */
package cn.sq.lib.cloud.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class PromoteBusiness implements Parcelable {
    public String user_name;
    public String loan_id;
    public String link;
    public String type;
    public String category_id;
    public String category_name;
    public String funder_name;
    public String task_id;
    public String task_status;
    public String loan_mortgage_type;
    public String title;
    public String gpstype;
    public String visitType;
    public String authority;
    public String jumpType;
    public String ManagerCur;
    public String success_url;
    public String succ_url;
    public String telno;
    public String link2;
    public String ManagerLink;
    public String visit_id;
    public String pageSrc;
    public String iswrite;
    public String task_type;
    public String refreshType;
    public String task_code;
    public String urlType;
    public String warrant_input_status;
    @Expose
    public int visiteCate;

    /**
     * Prints all thirty fields in the same order as writeToParcel rather than in declaration
     * order.
     */
    @Override
    public String toString() {
        return "PromoteBusiness{" +
                "loan_id='" + loan_id + '\'' +
                ", authority='" + authority + '\'' +
                ", loan_mortgage_type='" + loan_mortgage_type + '\'' +
                ", task_id='" + task_id + '\'' +
                ", iswrite='" + iswrite + '\'' +
                ", warrant_input_status='" + warrant_input_status + '\'' +
                ", succ_url='" + succ_url + '\'' +
                ", gpstype='" + gpstype + '\'' +
                ", link='" + link + '\'' +
                ", link2='" + link2 + '\'' +
                ", visit_id='" + visit_id + '\'' +
                ", type='" + type + '\'' +
                ", visitType='" + visitType + '\'' +
                ", visiteCate=" + visiteCate +
                ", user_name='" + user_name + '\'' +
                ", funder_name='" + funder_name + '\'' +
                ", ManagerCur='" + ManagerCur + '\'' +
                ", ManagerLink='" + ManagerLink + '\'' +
                ", task_type='" + task_type + '\'' +
                ", task_code='" + task_code + '\'' +
                ", task_status='" + task_status + '\'' +
                ", success_url='" + success_url + '\'' +
                ", category_id='" + category_id + '\'' +
                ", category_name='" + category_name + '\'' +
                ", telno='" + telno + '\'' +
                ", pageSrc='" + pageSrc + '\'' +
                ", refreshType='" + refreshType + '\'' +
                ", title='" + title + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", urlType='" + urlType + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format: the constructor below reads the same thirty values
        // in the same order. A new field must go at the matching position in both methods, and
        // also into toString if it should appear in logs.
        dest.writeString(this.loan_id);
        dest.writeString(this.authority);
        dest.writeString(this.loan_mortgage_type);
        dest.writeString(this.task_id);
        dest.writeString(this.iswrite);
        dest.writeString(this.warrant_input_status);
        dest.writeString(this.succ_url);
        dest.writeString(this.gpstype);
        dest.writeString(this.link);
        dest.writeString(this.link2);
        dest.writeString(this.visit_id);
        dest.writeString(this.type);
        dest.writeString(this.visitType);
        // The only int in the sequence, fourteenth in order; the reader uses readInt at the same
        // position, and reading a string there instead would misread it and every value after it.
        dest.writeInt(this.visiteCate);
        dest.writeString(this.user_name);
        dest.writeString(this.funder_name);
        dest.writeString(this.ManagerCur);
        dest.writeString(this.ManagerLink);
        dest.writeString(this.task_type);
        dest.writeString(this.task_code);
        dest.writeString(this.task_status);
        dest.writeString(this.success_url);
        dest.writeString(this.category_id);
        dest.writeString(this.category_name);
        dest.writeString(this.telno);
        dest.writeString(this.pageSrc);
        dest.writeString(this.refreshType);
        dest.writeString(this.title);
        dest.writeString(this.jumpType);
        // Last value written; any field appended after it must also be read after urlType in the
        // constructor.
        dest.writeString(this.urlType);
    }

    /**
     * Leaves every string null and visiteCate at 0, for parsers and code that fill the public
     * fields directly.
     */
    public PromoteBusiness() {
    }

    /**
     * Called by CREATOR.createFromParcel; it reads sequentially from the parcel's current
     * position, so its order must match writeToParcel exactly.
     */
    protected PromoteBusiness(Parcel in) {
        this.loan_id = in.readString();
        this.authority = in.readString();
        this.loan_mortgage_type = in.readString();
        this.task_id = in.readString();
        this.iswrite = in.readString();
        this.warrant_input_status = in.readString();
        this.succ_url = in.readString();
        this.gpstype = in.readString();
        this.link = in.readString();
        this.link2 = in.readString();
        this.visit_id = in.readString();
        this.type = in.readString();
        this.visitType = in.readString();
        // Read as an int to match the writeInt at the same position in writeToParcel.
        this.visiteCate = in.readInt();
        this.user_name = in.readString();
        this.funder_name = in.readString();
        this.ManagerCur = in.readString();
        this.ManagerLink = in.readString();
        this.task_type = in.readString();
        this.task_code = in.readString();
        this.task_status = in.readString();
        this.success_url = in.readString();
        this.category_id = in.readString();
        this.category_name = in.readString();
        this.telno = in.readString();
        this.pageSrc = in.readString();
        this.refreshType = in.readString();
        this.title = in.readString();
        this.jumpType = in.readString();
        this.urlType = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when unparceling a PromoteBusiness, for
     * example from an Intent extra.
     */
    public static final Parcelable.Creator<PromoteBusiness> CREATOR = new Parcelable.Creator<PromoteBusiness>() {
        @Override
        public PromoteBusiness createFromParcel(Parcel source) {
            return new PromoteBusiness(source);
        }

        @Override
        public PromoteBusiness[] newArray(int size) {
            return new PromoteBusiness[size];
        }
    };
}
