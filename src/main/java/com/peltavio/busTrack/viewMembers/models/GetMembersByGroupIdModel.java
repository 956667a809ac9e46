/*
 * Gson model of one member of a bus-route group. Each field is filled from the JSON key of the
 * same name and has no setter. All values are strings, including the ids; ViewMembersActivity
 * sends personId to remove a member and joins the first and last names in its confirmation text.
 */
package com.peltavio.busTrack.viewMembers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member of a bus-route group, as the server lists them.
 */
public class GetMembersByGroupIdModel {

    @SerializedName("personId")
    @Expose
    private String personId;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("tripId")
    @Expose
    private String tripId;

    public String getPersonId() {
        return personId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getType() {
        return type;
    }

    public String getTripId() {
        return tripId;
    }
}
