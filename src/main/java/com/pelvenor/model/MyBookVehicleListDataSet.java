/*
 * Holds one booking-list reply, made of a message, a status and a list of booking rows, and lets
 * Android carry it between components as a Parcelable. writeToParcel and the Parcel constructor
 * form a matched pair: the writer stores the fields in a fixed order, and the reader rebuilds the
 * object by reading them back in that same order. The nested PostData row class works the same way
 * with its own field order. The outer list is written with writeList, so each row is rebuilt
 * through PostData.CREATOR. Both no-argument constructors fill every field with empty text instead
 * of null.
 */
package com.pelvenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyBookVehicleListDataSet implements Parcelable
{

    private String message;
    /**
     * The null initializer never remains after construction, because both constructors replace it
     * with a list; setPostData can still store null here.
     */
    private ArrayList<PostData> postData = null;
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it appear in this object
     * and in anything writeToParcel writes later.
     */
    public ArrayList<PostData> getPostData() {
        return postData;
    }

    public void setPostData(ArrayList<PostData> postData) {
        this.postData = postData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Each row is printed through its own PostData.toString, so the text grows with the number of
     * bookings.
     */
    @Override
    public String toString() {
        return "MyBookVehicleListDataSet{" +
                "message='" + message + '\'' +
                ", postData=" + postData +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Returning 0 tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes message, then the list, then status. The Parcel constructor must read the fields in
     * the same order, or each field would receive another field's data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        // writeList tags each element with its type, which lets the read side find
        // PostData.CREATOR for every row.
        dest.writeList(this.postData);
        dest.writeString(this.status);
    }

    /**
     * A new object starts with empty text and an empty list rather than nulls, so its getters can
     * be used before any data is set.
     */
    public MyBookVehicleListDataSet() {
        this.message = "";
        this.postData = new ArrayList<PostData>();
        this.status = "";
    }

    protected MyBookVehicleListDataSet(Parcel in) {
        this.message = in.readString();
        // readList adds into a list that already exists, so one is created first. The PostData
        // class loader lets the framework locate PostData.CREATOR for each element.
        this.postData = new ArrayList<PostData>();
        in.readList(this.postData, PostData.class.getClassLoader());
        this.status = in.readString();
    }

    /**
     * Android finds this static field by its name when it rebuilds the object from a Parcel, for
     * example out of an Intent or a Bundle.
     */
    public static final Parcelable.Creator<MyBookVehicleListDataSet> CREATOR = new Parcelable.Creator<MyBookVehicleListDataSet>() {
        @Override
        public MyBookVehicleListDataSet createFromParcel(Parcel source) {
            return new MyBookVehicleListDataSet(source);
        }

        @Override
        public MyBookVehicleListDataSet[] newArray(int size) {
            return new MyBookVehicleListDataSet[size];
        }
    };

    /**
     * One booking row with 20 text fields about the vehicle, route, driver, price and ratings.
     * Every field is kept as a String, and nothing here parses or checks the values.
     */
    public static class PostData implements Parcelable {
        private String userid;
        private String vehical_id;
        private String post_title;
        private String booking_date;
        private String status;
        private String image;
        private String drive_contact_no;
        private String drive_name;
        private String from;
        private String from_area;
        private String price_per_km;
        private String to;
        private String to_area;
        private String truck_sub_type;
        private String truck_type;
        private String vehical_number;
        private String capacity;
        private String floor;
        private String total_ratings;
        private String total_average_ratings;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getVehical_id() {
            return vehical_id;
        }

        public void setVehical_id(String vehical_id) {
            this.vehical_id = vehical_id;
        }

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getBooking_date() {
            return booking_date;
        }

        public void setBooking_date(String booking_date) {
            this.booking_date = booking_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDrive_contact_no() {
            return drive_contact_no;
        }

        public void setDrive_contact_no(String drive_contact_no) {
            this.drive_contact_no = drive_contact_no;
        }

        public String getDrive_name() {
            return drive_name;
        }

        public void setDrive_name(String drive_name) {
            this.drive_name = drive_name;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getFrom_area() {
            return from_area;
        }

        public void setFrom_area(String from_area) {
            this.from_area = from_area;
        }

        public String getPrice_per_km() {
            return price_per_km;
        }

        public void setPrice_per_km(String price_per_km) {
            this.price_per_km = price_per_km;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getTo_area() {
            return to_area;
        }

        public void setTo_area(String to_area) {
            this.to_area = to_area;
        }

        public String getTruck_sub_type() {
            return truck_sub_type;
        }

        public void setTruck_sub_type(String truck_sub_type) {
            this.truck_sub_type = truck_sub_type;
        }

        public String getTruck_type() {
            return truck_type;
        }

        public void setTruck_type(String truck_type) {
            this.truck_type = truck_type;
        }

        public String getVehical_number() {
            return vehical_number;
        }

        public void setVehical_number(String vehical_number) {
            this.vehical_number = vehical_number;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getTotal_ratings() {
            return total_ratings;
        }

        public void setTotal_ratings(String total_ratings) {
            this.total_ratings = total_ratings;
        }

        public String getTotal_average_ratings() {
            return total_average_ratings;
        }

        public void setTotal_average_ratings(String total_average_ratings) {
            this.total_average_ratings = total_average_ratings;
        }

        @Override
        public String toString() {
            return "PostData{" +
                    "userid='" + userid + '\'' +
                    ", vehical_id='" + vehical_id + '\'' +
                    ", post_title='" + post_title + '\'' +
                    ", booking_date='" + booking_date + '\'' +
                    ", status='" + status + '\'' +
                    ", image='" + image + '\'' +
                    ", drive_contact_no='" + drive_contact_no + '\'' +
                    ", drive_name='" + drive_name + '\'' +
                    ", from='" + from + '\'' +
                    ", from_area='" + from_area + '\'' +
                    ", price_per_km='" + price_per_km + '\'' +
                    ", to='" + to + '\'' +
                    ", to_area='" + to_area + '\'' +
                    ", truck_sub_type='" + truck_sub_type + '\'' +
                    ", truck_type='" + truck_type + '\'' +
                    ", vehical_number='" + vehical_number + '\'' +
                    ", capacity='" + capacity + '\'' +
                    ", floor='" + floor + '\'' +
                    ", total_ratings='" + total_ratings + '\'' +
                    ", total_average_ratings='" + total_average_ratings + '\'' +
                    '}';
        }

        /**
         * Every field starts as empty text except the two rating fields, which start at "0".
         */
        public PostData() {
            this.userid = "";
            this.vehical_id = "";
            this.post_title = "";
            this.booking_date = "";
            this.status = "";
            this.image = "";
            this.drive_contact_no = "";
            this.drive_name = "";
            this.from = "";
            this.from_area = "";
            this.price_per_km = "";
            this.to = "";
            this.to_area = "";
            this.truck_sub_type = "";
            this.truck_type = "";
            this.vehical_number = "";
            this.capacity = "";
            this.floor = "";
            this.total_ratings = "0";
            this.total_average_ratings = "0";
        }

        /**
         * Returning 0 means that no file descriptors are written for this row.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 20 fields in a fixed order that the Parcel constructor repeats exactly. A new
         * field must be added at the same position in both methods, or every field after it will
         * be read into the wrong place.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userid);
            dest.writeString(this.vehical_id);
            dest.writeString(this.post_title);
            dest.writeString(this.booking_date);
            dest.writeString(this.status);
            dest.writeString(this.image);
            dest.writeString(this.drive_contact_no);
            dest.writeString(this.drive_name);
            dest.writeString(this.from);
            dest.writeString(this.from_area);
            dest.writeString(this.price_per_km);
            dest.writeString(this.to);
            dest.writeString(this.to_area);
            dest.writeString(this.truck_sub_type);
            dest.writeString(this.truck_type);
            dest.writeString(this.vehical_number);
            dest.writeString(this.capacity);
            dest.writeString(this.floor);
            dest.writeString(this.total_ratings);
            dest.writeString(this.total_average_ratings);
        }

        /**
         * Reads the fields strictly in write order. A field that was null when written comes back
         * as null, not as the empty default set by the no-argument constructor.
         */
        protected PostData(Parcel in) {
            this.userid = in.readString();
            this.vehical_id = in.readString();
            this.post_title = in.readString();
            this.booking_date = in.readString();
            this.status = in.readString();
            this.image = in.readString();
            this.drive_contact_no = in.readString();
            this.drive_name = in.readString();
            this.from = in.readString();
            this.from_area = in.readString();
            this.price_per_km = in.readString();
            this.to = in.readString();
            this.to_area = in.readString();
            this.truck_sub_type = in.readString();
            this.truck_type = in.readString();
            this.vehical_number = in.readString();
            this.capacity = in.readString();
            this.floor = in.readString();
            this.total_ratings = in.readString();
            this.total_average_ratings = in.readString();
        }

        /**
         * Used by the outer readList to rebuild each row, and by Android when a single row is
         * passed on its own.
         */
        public static final Parcelable.Creator<PostData> CREATOR = new Parcelable.Creator<PostData>() {
            @Override
            public PostData createFromParcel(Parcel source) {
                return new PostData(source);
            }

            @Override
            public PostData[] newArray(int size) {
                return new PostData[size];
            }
        };
    }
}
