/*
 * Carries one order's loan, status, link, token, task and log strings and passes them between
 * Android components as a Parcelable. writeToParcel writes the six strings in a fixed order, and
 * CREATOR calls the Parcel constructor, which reads them back in that same order.
 */
package cn.sq.lib.cloud.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetail implements Parcelable {
    public String loan_id;
    public String order_status;
    public String link;
    public String user_token;
    public String task_id;
    public String orderLog;

    @Override
    public String toString() {
        return "OrderDetail{" +
                "loan_id='" + loan_id + '\'' +
                ", order_status='" + order_status + '\'' +
                ", link='" + link + '\'' +
                ", user_token='" + user_token + '\'' +
                ", task_id='" + task_id + '\'' +
                ", orderLog='" + orderLog + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: the Parcel constructor must read the same six strings
        // in the same sequence, or each value lands in the wrong field.
        dest.writeString(this.loan_id);
        dest.writeString(this.order_status);
        dest.writeString(this.link);
        dest.writeString(this.user_token);
        dest.writeString(this.task_id);
        dest.writeString(this.orderLog);
    }

    public OrderDetail() {
    }

    /**
     * Reached through CREATOR.createFromParcel; it reads sequentially from the parcel's current
     * position.
     */
    protected OrderDetail(Parcel in) {
        this.loan_id = in.readString();
        this.order_status = in.readString();
        this.link = in.readString();
        this.user_token = in.readString();
        this.task_id = in.readString();
        this.orderLog = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild an OrderDetail from a Parcel, for
     * example from an Intent extra.
     */
    public static final Parcelable.Creator<OrderDetail> CREATOR = new Parcelable.Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
