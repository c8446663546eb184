/*
 * Holds a vehicle-list response: a message, a status and a list of posts, each post a flat record
 * of seventeen string fields. Both classes are Parcelable, so a whole set can travel between
 * Android components in a Bundle or Intent. The outer writeToParcel hands each PostData to the
 * nested class through writeList, and each Parcel constructor reads values back in exactly the
 * order they were written. The no-argument constructors start every string empty and the list
 * empty, so a freshly built object has no null fields.
 */
package com.pelvenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VehicleListDataSet implements Parcelable {

    private String message;
    /**
     * setPostData replaces this list and getPostData returns it directly, so a caller that changes
     * the returned list changes this object's contents.
     */
    private ArrayList<PostData> postData;
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    @Override
    public String toString() {
        // ArrayList.toString renders each PostData through its own toString, so the output nests
        // every post; a null field prints as "null".
        return "VehicleListDataSet{" +
                "message='" + message + '\'' +
                ", postData=" + postData +
                ", status='" + status + '\'' +
                '}';
    }


    /**
     * One post in the list. It is Parcelable on its own so that writeList can write it and
     * readList can rebuild it with its CREATOR.
     */
    public static class PostData implements Parcelable {

        private String to;
        private String drive_name;
        private String postname;
        private String from_area;
        private String image;
        private String capacity;
        private String floor;
        private String vehical_number;
        private String truck_sub_type;
        private String postdetail;
        private String from;
        private String postId;
        private String truck_type;
        private String to_area;
        private String drive_contact_no;
        private String price_per_km;
        private String status;

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getDrive_name() {
            return drive_name;
        }

        public void setDrive_name(String drive_name) {
            this.drive_name = drive_name;
        }

        public String getPostname() {
            return postname;
        }

        public void setPostname(String postname) {
            this.postname = postname;
        }

        public String getFrom_area() {
            return from_area;
        }

        public void setFrom_area(String from_area) {
            this.from_area = from_area;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public String getVehical_number() {
            return vehical_number;
        }

        public void setVehical_number(String vehical_number) {
            this.vehical_number = vehical_number;
        }

        public String getTruck_sub_type() {
            return truck_sub_type;
        }

        public void setTruck_sub_type(String truck_sub_type) {
            this.truck_sub_type = truck_sub_type;
        }

        public String getPostdetail() {
            return postdetail;
        }

        public void setPostdetail(String postdetail) {
            this.postdetail = postdetail;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getTruck_type() {
            return truck_type;
        }

        public void setTruck_type(String truck_type) {
            this.truck_type = truck_type;
        }

        public String getTo_area() {
            return to_area;
        }

        public void setTo_area(String to_area) {
            this.to_area = to_area;
        }

        public String getDrive_contact_no() {
            return drive_contact_no;
        }

        public void setDrive_contact_no(String drive_contact_no) {
            this.drive_contact_no = drive_contact_no;
        }

        public String getPrice_per_km() {
            return price_per_km;
        }

        public void setPrice_per_km(String price_per_km) {
            this.price_per_km = price_per_km;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // Fields appear here in declaration order, which differs from the parcel order, where
            // drive_name comes first.
            return "PostData{" +
                    "to='" + to + '\'' +
                    ", drive_name='" + drive_name + '\'' +
                    ", postname='" + postname + '\'' +
                    ", from_area='" + from_area + '\'' +
                    ", image='" + image + '\'' +
                    ", capacity='" + capacity + '\'' +
                    ", floor='" + floor + '\'' +
                    ", vehical_number='" + vehical_number + '\'' +
                    ", truck_sub_type='" + truck_sub_type + '\'' +
                    ", postdetail='" + postdetail + '\'' +
                    ", from='" + from + '\'' +
                    ", postId='" + postId + '\'' +
                    ", truck_type='" + truck_type + '\'' +
                    ", to_area='" + to_area + '\'' +
                    ", drive_contact_no='" + drive_contact_no + '\'' +
                    ", price_per_km='" + price_per_km + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }

        /**
         * Empty strings rather than null let callers concatenate or compare any field of a new
         * instance without a null check. A parcel round trip can still yield null for a field that
         * was null when written.
         */
        public PostData() {
            this.to = "";
            this.drive_name = "";
            this.postname = "";
            this.from_area = "";
            this.image = "";
            this.capacity = "";
            this.floor = "";
            this.vehical_number = "";
            this.truck_sub_type = "";
            this.postdetail = "";
            this.from = "";
            this.postId = "";
            this.truck_type = "";
            this.to_area = "";
            this.drive_contact_no = "";
            this.price_per_km = "";
            this.status = "";
        }


        @Override
        public int describeContents() {
            // Zero reports that the parcel holds no file descriptors; only strings are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel stores no field names, so this write order is the contract: drive_name
            // first, then to, then the rest. The Parcel constructor must read the same sequence,
            // and a new field must go at the same position in both methods.
            dest.writeString(this.drive_name);
            dest.writeString(this.to);
            dest.writeString(this.postname);
            dest.writeString(this.from_area);
            dest.writeString(this.image);
            dest.writeString(this.capacity);
            dest.writeString(this.floor);
            dest.writeString(this.vehical_number);
            dest.writeString(this.truck_sub_type);
            dest.writeString(this.postdetail);
            dest.writeString(this.from);
            dest.writeString(this.postId);
            dest.writeString(this.truck_type);
            dest.writeString(this.to_area);
            dest.writeString(this.drive_contact_no);
            dest.writeString(this.price_per_km);
            dest.writeString(this.status);
        }

        protected PostData(Parcel in) {
            // Reads mirror writeToParcel one for one. Swapping two lines here would put one
            // string's value into another field, for example the drive_name value into to, with no
            // error raised.
            this.drive_name = in.readString();
            this.to = in.readString();
            this.postname = in.readString();
            this.from_area = in.readString();
            this.image = in.readString();
            this.capacity = in.readString();
            this.floor = in.readString();
            this.vehical_number = in.readString();
            this.truck_sub_type = in.readString();
            this.postdetail = in.readString();
            this.from = in.readString();
            this.postId = in.readString();
            this.truck_type = in.readString();
            this.to_area = in.readString();
            this.drive_contact_no = in.readString();
            this.price_per_km = in.readString();
            this.status = in.readString();
        }

        /**
         * Parcelable requires this field; readList in the outer class relies on it to rebuild each
         * post.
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

    public VehicleListDataSet() {
        // Starting with an empty list rather than null lets getPostData be iterated, and lets
        // writeToParcel write a zero-length list, on a fresh instance.
        this.message = "";
        this.postData = new ArrayList<>();
        this.status = "";
    }

    @Override
    public int describeContents() {
        // Zero because neither the strings nor the nested posts carry file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order message, list, status must match the Parcel constructor below. writeList
        // writes each element as a tagged value, and for a Parcelable that includes its class
        // name, so the reader needs a class loader that can find PostData.
        dest.writeString(this.message);
        dest.writeList(this.postData);
        dest.writeString(this.status);
    }

    protected VehicleListDataSet(Parcel in) {
        this.message = in.readString();
        // readList appends into the list it is given, so an empty list is created first.
        // PostData's class loader is passed so that the class named in the parcel can be resolved
        // and its CREATOR used.
        this.postData = new ArrayList<PostData>();
        in.readList(this.postData, PostData.class.getClassLoader());
        this.status = in.readString();
    }

    /**
     * Android uses this to rebuild a set from a Parcel, for example when the set arrives as an
     * Intent extra.
     */
    public static final Parcelable.Creator<VehicleListDataSet> CREATOR = new Parcelable.Creator<VehicleListDataSet>() {
        @Override
        public VehicleListDataSet createFromParcel(Parcel source) {
            return new VehicleListDataSet(source);
        }

        @Override
        public VehicleListDataSet[] newArray(int size) {
            return new VehicleListDataSet[size];
        }
    };
}
