/*
 * Parsed answer to a trace history query: a status code and the last point of the track, as a
 * nested bean.
 */
package com.norveza.pinche.beans;

import com.norveza.pinche.base.BaseBean;

/**
 * The trace service's answer to a history query: its status and the last point.
 */
public class BaiDuHistory extends BaseBean {
    /**
     * Holds the service's result code; nothing in this bean interprets it.
     */
    private int status;
    private Point end_point;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Point getEnd_point() {
        return end_point;
    }

    public void setEnd_point(Point end_point) {
        this.end_point = end_point;
    }

    /**
     * Holds a coordinate pair as doubles in degrees; a coordinate that is never set stays 0.0.
     */
    public static class Point extends BaseBean {
        private double longitude;
        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}
