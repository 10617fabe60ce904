/*
 * Converts a nested JSON payment report into a PaymentDetails protobuf Payload, plus separate
 * Account and Event messages. Data flows down a chain of private static helpers. The
 * detailsByJourney array becomes JourneyDetails, each journey's sitePaymentData array becomes
 * SitePaymentDetails, and each site's paymentTypes object becomes PaymentTypes. Every level is
 * built fully before its parent, so the first missing or mistyped key anywhere in the tree throws
 * JSONException and no partial payload is returned.
 */
package com.rendara.analytics.protobuider;

import com.rendara.analytics.proto.outerclass.PaymentAnalytics.PaymentDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailsBuilderHelper {

    /**
     * Keeps array order, and an empty array yields an empty list. Every element must be a JSON
     * object or getJSONObject throws.
     */
    private static List<PaymentDetails.Payload.JourneyDetails> createJourneyDetailsList(JSONArray journeyDetails) throws JSONException {
        List<PaymentDetails.Payload.JourneyDetails> journeyDetailsList = new ArrayList<>();

        for (int i = 0; i < journeyDetails.length(); i++) {
            JSONObject journeyDetailsJson = journeyDetails.getJSONObject(i);
            PaymentDetails.Payload.JourneyDetails journeyDetails1 = createJourneyDetails(journeyDetailsJson);
            journeyDetailsList.add(journeyDetails1);
        }

        return journeyDetailsList;
    }

    /**
     * Reads journeyID and userID first, then recurses into sitePaymentData. That array must be
     * present even when it has no sites.
     */
    private static PaymentDetails.Payload.JourneyDetails createJourneyDetails(JSONObject journeyDetailsJson) throws JSONException {
        String journeyID = journeyDetailsJson.getString("journeyID");
        String userID = journeyDetailsJson.getString("userID");
        List<PaymentDetails.Payload.JourneyDetails.SitePaymentDetails> sitePaymentDetails = createSitePaymentDetailsList(journeyDetailsJson.getJSONArray("sitePaymentData"));

        PaymentDetails.Payload.JourneyDetails.Builder journeyDetailsBuilder = PaymentDetails.Payload.JourneyDetails.newBuilder()
                .setJourneyID(journeyID)
                .setUserID(userID)
                .addAllSitePaymentData(sitePaymentDetails);

        return journeyDetailsBuilder.build();
    }

    private static List<PaymentDetails.Payload.JourneyDetails.SitePaymentDetails> createSitePaymentDetailsList(JSONArray siteDetails) throws JSONException {
        List<PaymentDetails.Payload.JourneyDetails.SitePaymentDetails> sitePaymentDetailsList = new ArrayList<>();

        for (int i = 0; i < siteDetails.length(); i++) {
            JSONObject siteJsonObject = siteDetails.getJSONObject(i);
            PaymentDetails.Payload.JourneyDetails.SitePaymentDetails sitePaymentDetails = createSitePaymentDetails(siteJsonObject);
            sitePaymentDetailsList.add(sitePaymentDetails);
        }

        return sitePaymentDetailsList;
    }

    /**
     * paymentModuleCalledTimestamp is read as a long and stored as given. paymentTypes must be a
     * nested object, not a flag or a string.
     */
    private static PaymentDetails.Payload.JourneyDetails.SitePaymentDetails createSitePaymentDetails(JSONObject siteJsonObject) throws JSONException {
        String siteId = siteJsonObject.getString("siteID");
        long paymentTimestamp = siteJsonObject.getLong("paymentModuleCalledTimestamp");
        PaymentDetails.Payload.JourneyDetails.SitePaymentDetails.PaymentTypes paymentTypes = createPaymentTypes(siteJsonObject.getJSONObject("paymentTypes"));

        PaymentDetails.Payload.JourneyDetails.SitePaymentDetails.Builder sitePaymentDetailsBuilder = PaymentDetails.Payload.JourneyDetails.SitePaymentDetails
                .newBuilder()
                .setSiteID(siteId)
                .setPaymentModuleCalledTimestamp(paymentTimestamp)
                .setPaymentTypes(paymentTypes);

        return sitePaymentDetailsBuilder.build();
    }

    /**
     * Both flags are required and are read independently, so a site may report both cash and
     * cheque true, or both false.
     */
    private static PaymentDetails.Payload.JourneyDetails.SitePaymentDetails.PaymentTypes createPaymentTypes(JSONObject paymentTypeJsonObject) throws JSONException {
        boolean paymentByCash = paymentTypeJsonObject.getBoolean("paymentByCash");
        boolean paymentByCheque = paymentTypeJsonObject.getBoolean("paymentByCheque");

        PaymentDetails.Payload.JourneyDetails.SitePaymentDetails.PaymentTypes.Builder paymentTypesBuilder = PaymentDetails.Payload.JourneyDetails.SitePaymentDetails.PaymentTypes.newBuilder()
                .setPaymentByCash(paymentByCash)
                .setPaymentByCheque(paymentByCheque);

        return paymentTypesBuilder.build();
    }

    /**
     * Entry point for the payload; the schema version is fixed at "1.0" and journeys are added in
     * input order. For example, detailsByJourney with two journeys, the first having three sites,
     * yields two JourneyDetails, the first holding three SitePaymentDetails.
     */
    public PaymentDetails.Payload createPaymentDetailsPayloadBuilder(JSONObject json) throws JSONException {
        List<PaymentDetails.Payload.JourneyDetails> journeyDetailsList = createJourneyDetailsList(json.getJSONArray("detailsByJourney"));
        PaymentDetails.Payload.Builder payload = PaymentDetails.Payload.newBuilder()
                .setSchemaVersion("1.0")
                .addAllDetailsByJourney(journeyDetailsList);

        return payload.build();
    }

    public PaymentDetails.Account createPaymentDetailsAccountBuilder(JSONObject json) throws JSONException {
        PaymentDetails.Account.Builder accountBuilder = PaymentDetails.Account.newBuilder();
        accountBuilder.setName(json.getString("accountName"));
        accountBuilder.setGuid(json.getString("guid"));

        return accountBuilder.build();
    }

    public PaymentDetails.Event createPaymentDetailsEventBuilder(JSONObject json) throws JSONException {
        PaymentDetails.Event.Builder eventBuilder = PaymentDetails.Event.newBuilder();
        // Epoch milliseconds at build time, as text.
        eventBuilder.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventBuilder.setName(json.getString("eventName"));

        return eventBuilder.build();
    }
}
