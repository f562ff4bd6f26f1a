/*
 * Response for an order's progress indicators. On top of BaseResult's code and message, it holds a
 * Data block with the Indicator list and a position, plus task_id and hasmore strings. Each
 * Indicator is a Parcelable whose writeToParcel and Parcel constructor share one fixed field
 * order, so a parsed list can be passed between Android components.
 */
package cn.sq.lib.cloud.domain;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sq.lib.cloud.result.BaseResult;

import java.util.List;

public class OrderDetailIndicatorResult extends BaseResult {
    public Data data;
    public String task_id;
    public String hasmore;

    /**
     * Declared as a non-static inner class, so creating one needs an enclosing
     * OrderDetailIndicatorResult instance.
     */
    public final class Data {
        public List<Indicator> lists;
        public int position;

        @Override
        public String toString() {
            return "DataEntity{" +
                    "lists=" + lists +
                    ", position=" + position +
                    '}';
        }
    }

    public static final class Indicator implements Parcelable {

        /**
         * sorting : 1             排序
         * node_code : 11000001      //节点码
         * is_light : 1       是否亮灯
         * icon :   //亮灯icon   灰色
         * url :    //跳转地址
         * name : 待录入贷款申请表  //内容
         * message : 操作说明      //内容
         * code : 000000000000001    //业务码
         */
        public int sorting;
        public int node_code;
        public int is_light;
        public String icon;
        public String url;
        public String name;
        public String message;
        public String code;

        @Override
        public String toString() {
            return "Indicator{" +
                    "sorting=" + sorting +
                    ", node_code=" + node_code +
                    ", is_light=" + is_light +
                    ", icon='" + icon + '\'' +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", message='" + message + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }

        public Indicator() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three ints come first, then five strings. The Parcel constructor below must read
            // them in exactly this order and with the same types; a shift of one place puts each
            // later value in the wrong field.
            dest.writeInt(this.sorting);
            dest.writeInt(this.node_code);
            dest.writeInt(this.is_light);
            dest.writeString(this.icon);
            dest.writeString(this.url);
            dest.writeString(this.name);
            dest.writeString(this.message);
            dest.writeString(this.code);
        }

        /**
         * Reached through CREATOR; it mirrors writeToParcel read for read, starting at the
         * parcel's current position.
         */
        protected Indicator(Parcel in) {
            this.sorting = in.readInt();
            this.node_code = in.readInt();
            this.is_light = in.readInt();
            this.icon = in.readString();
            this.url = in.readString();
            this.name = in.readString();
            this.message = in.readString();
            this.code = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild Indicators, such as when a list of
         * them is read back from a Parcel or Bundle.
         */
        public static final Parcelable.Creator<Indicator> CREATOR = new Parcelable.Creator<Indicator>() {
            @Override
            public Indicator createFromParcel(Parcel source) {
                return new Indicator(source);
            }

            @Override
            public Indicator[] newArray(int size) {
                return new Indicator[size];
            }
        };
    }
}
