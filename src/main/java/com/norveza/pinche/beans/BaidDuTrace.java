/*
 * Parsed entry of the trace service's entity list: the entity's name and its realtime point, with
 * that point's location held as a list of numbers.
 */
package com.norveza.pinche.beans;

import com.norveza.pinche.base.BaseBean;

import java.util.List;

/**
 * An entity of the trace service's entity list: its name and its latest point as [longitude, latitude].
 */
public class BaidDuTrace extends BaseBean {
    private String entity_name;
    private RealtimePoint realtime_point;

    public String getEntity_name() {
        return entity_name;
    }

    public void setEntity_name(String entity_name) {
        this.entity_name = entity_name;
    }

    public RealtimePoint getRealtime_point() {
        return realtime_point;
    }

    public void setRealtime_point(RealtimePoint realtime_point) {
        this.realtime_point = realtime_point;
    }

    public static class RealtimePoint extends BaseBean {
        /**
         * Order is [longitude, latitude], so index 0 is the longitude and index 1 the latitude,
         * the reverse of the "lat,lng" strings used elsewhere.
         */
        private List<Double> location;

        public List<Double> getLocation() {
            return location;
        }

        public void setLocation(List<Double> location) {
            this.location = location;
        }
    }
}
