/*
 * Holds a ratings reply, made of a message, a status and a list of per-truck rating summaries, and
 * lets Android carry it as a Parcelable. The writer and the Parcel constructor must use the same
 * field order: message, list, status. Unlike the other list replies, the list is written with
 * writeTypedList and read back with createTypedArrayList, so the element type is fixed by
 * PostData.CREATOR instead of being tagged in the parcel.
 */
package com.pelvenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RatingDataSet implements Parcelable {
    private String message;
    private ArrayList<PostData> postData = null;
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
        return "RatingDataSet{" +
                "message='" + message + '\'' +
                ", postData=" + postData +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Starts with empty text and an empty list so that the getters never return null on a new
     * object.
     */
    public RatingDataSet() {
        this.message = "";
        this.postData = new ArrayList<PostData>();
        this.status = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        // writeTypedList stores a count followed by each element's own fields, with no type tags.
        // A null list is written as a marker and comes back as null.
        dest.writeTypedList(this.postData);
        dest.writeString(this.status);
    }

    protected RatingDataSet(Parcel in) {
        this.message = in.readString();
        // createTypedArrayList builds a new list from the count written above and calls
        // PostData.CREATOR once for each element.
        this.postData = in.createTypedArrayList(PostData.CREATOR);
        this.status = in.readString();
    }

    public static final Parcelable.Creator<RatingDataSet> CREATOR = new Parcelable.Creator<RatingDataSet>() {
        @Override
        public RatingDataSet createFromParcel(Parcel source) {
            return new RatingDataSet(source);
        }

        @Override
        public RatingDataSet[] newArray(int size) {
            return new RatingDataSet[size];
        }
    };

    /**
     * Rating summary for one truck: total, average, title and id, all kept as text. Unlike the
     * other PostData classes, its rating fields default to empty text rather than "0".
     */
    public static class PostData implements Parcelable {
        private String total_ratings;
        private String trucktitle;
        private String total_average_ratings;
        private String truckid;

        public String getTotal_ratings() {
            return total_ratings;
        }

        public void setTotal_ratings(String total_ratings) {
            this.total_ratings = total_ratings;
        }

        public String getTrucktitle() {
            return trucktitle;
        }

        public void setTrucktitle(String trucktitle) {
            this.trucktitle = trucktitle;
        }

        public String getTotal_average_ratings() {
            return total_average_ratings;
        }

        public void setTotal_average_ratings(String total_average_ratings) {
            this.total_average_ratings = total_average_ratings;
        }

        public String getTruckid() {
            return truckid;
        }

        public void setTruckid(String truckid) {
            this.truckid = truckid;
        }

        @Override
        public String toString() {
            return "PostData{" +
                    "total_ratings='" + total_ratings + '\'' +
                    ", trucktitle='" + trucktitle + '\'' +
                    ", total_average_ratings='" + total_average_ratings + '\'' +
                    ", truckid='" + truckid + '\'' +
                    '}';
        }

        public PostData() {
            this.total_ratings = "";
            this.trucktitle = "";
            this.total_average_ratings = "";
            this.truckid = "";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the four fields in a fixed order that the Parcel constructor below must match
         * exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.total_ratings);
            dest.writeString(this.trucktitle);
            dest.writeString(this.total_average_ratings);
            dest.writeString(this.truckid);
        }

        /**
         * Reads the fields in write order; swapping any two of these reads would swap those two
         * values.
         */
        protected PostData(Parcel in) {
            this.total_ratings = in.readString();
            this.trucktitle = in.readString();
            this.total_average_ratings = in.readString();
            this.truckid = in.readString();
        }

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
