/*
 * Holds a vehicle search reply, made of a message, a status and a list of matching vehicle posts,
 * and lets Android carry it as a Parcelable. writeToParcel stores the list first, then message,
 * then status, and the Parcel constructor reads them back in that order. The nested PostData class
 * describes one vehicle post with its own fixed field order. Unlike the booking reply, the
 * no-argument constructor here leaves every outer field null, so callers must set or check them.
 * One PostData at a time can also be kept in the shared Consts.postData slot.
 */
package com.pelvenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchVehicleDataSet implements Parcelable {

    private String message;
    /**
     * Stays null after the no-argument constructor; only the Parcel constructor or setPostData
     * gives it a list.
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
     * Returns the list itself, not a copy, and returns null on a new object whose list has never
     * been set.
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

    @Override
    public String toString() {
        return "SearchVehicleDataSet{" +
                "message='" + message + '\'' +
                ", postData=" + postData +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list is written before message and status, which is the reverse of
     * MyBookVehicleListDataSet. The Parcel constructor here follows this order, and changing one
     * side without the other would mix up the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.postData);
        dest.writeString(this.message);
        dest.writeString(this.status);
    }

    /**
     * Sets nothing, so message, status and postData all stay null until they are assigned.
     */
    public SearchVehicleDataSet() {
    }

    protected SearchVehicleDataSet(Parcel in) {
        // readList adds into a list that already exists, so one is created first. The PostData
        // class loader lets the framework find PostData.CREATOR for each element written by
        // writeList.
        this.postData = new ArrayList<PostData>();
        in.readList(this.postData, PostData.class.getClassLoader());
        this.message = in.readString();
        this.status = in.readString();
    }

    /**
     * Android finds this field by its name when it rebuilds the reply from a Parcel.
     */
    public static final Parcelable.Creator<SearchVehicleDataSet> CREATOR = new Parcelable.Creator<SearchVehicleDataSet>() {
        @Override
        public SearchVehicleDataSet createFromParcel(Parcel source) {
            return new SearchVehicleDataSet(source);
        }

        @Override
        public SearchVehicleDataSet[] newArray(int size) {
            return new SearchVehicleDataSet[size];
        }
    };

    /**
     * One vehicle post with 21 text fields: route, driver, vehicle, price, company details and
     * ratings. Nothing here parses or checks the values. An instance of this class can be stored
     * in Consts.postData.
     */
    public static class PostData implements Parcelable {

        private String to;
        private String drive_name;
        private String postname;
        private String from_area;
        private String image;
        private String truck_sub_type;
        private String postdetail;
        private String from;
        private String postId;
        private String truck_type;
        private String to_area;
        private String drive_contact_no;
        private String price_per_km;
        private String vehical_number;
        private String capacity;
        private String floor;
        private String company_name;
        private String contact_number;
        private String company_address;
        private String total_ratings;
        private String total_average_ratings;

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

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getContact_number() {
            return contact_number;
        }

        public void setContact_number(String contact_number) {
            this.contact_number = contact_number;
        }

        public String getCompany_address() {
            return company_address;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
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
                    "to='" + to + '\'' +
                    ", drive_name='" + drive_name + '\'' +
                    ", postname='" + postname + '\'' +
                    ", from_area='" + from_area + '\'' +
                    ", image='" + image + '\'' +
                    ", truck_sub_type='" + truck_sub_type + '\'' +
                    ", postdetail='" + postdetail + '\'' +
                    ", from='" + from + '\'' +
                    ", postId='" + postId + '\'' +
                    ", truck_type='" + truck_type + '\'' +
                    ", to_area='" + to_area + '\'' +
                    ", drive_contact_no='" + drive_contact_no + '\'' +
                    ", price_per_km='" + price_per_km + '\'' +
                    ", vehical_number='" + vehical_number + '\'' +
                    ", capacity='" + capacity + '\'' +
                    ", floor='" + floor + '\'' +
                    ", company_name='" + company_name + '\'' +
                    ", contact_number='" + contact_number + '\'' +
                    ", company_address='" + company_address + '\'' +
                    ", total_ratings='" + total_ratings + '\'' +
                    ", total_average_ratings='" + total_average_ratings + '\'' +
                    '}';
        }

        /**
         * Every field starts as empty text except the two rating fields, which start at "0".
         */
        public PostData() {
            this.to = "";
            this.drive_name = "";
            this.postname = "";
            this.from_area = "";
            this.image = "";
            this.truck_sub_type = "";
            this.postdetail = "";
            this.from = "";
            this.postId = "";
            this.truck_type = "";
            this.to_area = "";
            this.drive_contact_no = "";
            this.price_per_km = "";
            this.vehical_number = "";
            this.capacity = "";
            this.floor = "";
            this.company_name = "";
            this.contact_number = "";
            this.company_address = "";
            this.total_ratings = "0";
            this.total_average_ratings = "0";
        }

        /**
         * Returning 0 means that no file descriptors are written for this post.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 21 fields in a fixed order that the Parcel constructor repeats exactly. A new
         * field must be added at the same position in both methods, or every field after it will
         * be read into the wrong place.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.to);
            dest.writeString(this.drive_name);
            dest.writeString(this.postname);
            dest.writeString(this.from_area);
            dest.writeString(this.image);
            dest.writeString(this.truck_sub_type);
            dest.writeString(this.postdetail);
            dest.writeString(this.from);
            dest.writeString(this.postId);
            dest.writeString(this.truck_type);
            dest.writeString(this.to_area);
            dest.writeString(this.drive_contact_no);
            dest.writeString(this.price_per_km);
            dest.writeString(this.vehical_number);
            dest.writeString(this.capacity);
            dest.writeString(this.floor);
            dest.writeString(this.company_name);
            dest.writeString(this.contact_number);
            dest.writeString(this.company_address);
            dest.writeString(this.total_ratings);
            dest.writeString(this.total_average_ratings);
        }

        /**
         * Reads the fields strictly in write order. A field written as null comes back as null,
         * not as the empty default.
         */
        protected PostData(Parcel in) {
            this.to = in.readString();
            this.drive_name = in.readString();
            this.postname = in.readString();
            this.from_area = in.readString();
            this.image = in.readString();
            this.truck_sub_type = in.readString();
            this.postdetail = in.readString();
            this.from = in.readString();
            this.postId = in.readString();
            this.truck_type = in.readString();
            this.to_area = in.readString();
            this.drive_contact_no = in.readString();
            this.price_per_km = in.readString();
            this.vehical_number = in.readString();
            this.capacity = in.readString();
            this.floor = in.readString();
            this.company_name = in.readString();
            this.contact_number = in.readString();
            this.company_address = in.readString();
            this.total_ratings = in.readString();
            this.total_average_ratings = in.readString();
        }

        /**
         * Used by the outer readList to rebuild each post, and by Android when a single post is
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
