/*
 * Turns a printing-analytics JSON report into PrintingDetails protobuf messages.
 * printingPayloadBuilder walks detailsByJourney. For each journey, buildSitePrintingDetails
 * converts its sitePrintingData array before the journey itself is built, and entries keep input
 * order at both levels. The Account message reads no input, while the Event message takes its name
 * from JSON and its timestamp from the clock. Missing keys throw JSONException.
 */
package com.rendara.analytics.protobuider;

import com.rendara.analytics.proto.outerclass.PrintingAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintingDetailsBuilderHelper {

    /**
     * Each journey's site entries are built before its journeyID and userID are read. A missing or
     * malformed sitePrintingData therefore throws before those two keys are checked.
     */
    private List<PrintingAnalytics.PrintingDetails.Payload.JourneyDetails> buildJourneyDetails(JSONArray detailsByJourney) throws JSONException {
        List<PrintingAnalytics.PrintingDetails.Payload.JourneyDetails> journeyDetailsList = new ArrayList<>();

        for (int i = 0; i < detailsByJourney.length(); i++) {
            JSONObject journeyObject = detailsByJourney.getJSONObject(i);
            List<PrintingAnalytics.PrintingDetails.Payload.JourneyDetails.SitePrintingDetails> sitePrintingDetails = buildSitePrintingDetails(journeyObject.getJSONArray("sitePrintingData"));

            PrintingAnalytics.PrintingDetails.Payload.JourneyDetails journeyDetails = PrintingAnalytics.PrintingDetails.Payload.JourneyDetails.newBuilder()
                    .setJourneyID(journeyObject.getString("journeyID"))
                    .setUserID(journeyObject.getString("userID"))
                    .addAllSitePrintingData(sitePrintingDetails)
                    .build();

            journeyDetailsList.add(journeyDetails);
        }

        return journeyDetailsList;
    }

    private List<PrintingAnalytics.PrintingDetails.Payload.JourneyDetails.SitePrintingDetails> buildSitePrintingDetails(JSONArray sitePrintingData) throws JSONException {
        List<PrintingAnalytics.PrintingDetails.Payload.JourneyDetails.SitePrintingDetails> sitePrintingDetailsList = new ArrayList<>();

        for (int i = 0; i < sitePrintingData.length(); i++) {
            JSONObject siteObject = sitePrintingData.getJSONObject(i);

            // reprintClicked is read as a long and stored unchanged; e.g. a JSON value of 2
            // becomes 2 here.
            PrintingAnalytics.PrintingDetails.Payload.JourneyDetails.SitePrintingDetails sitePrintingDetails = PrintingAnalytics.PrintingDetails.Payload.JourneyDetails.SitePrintingDetails.newBuilder()
                    .setSiteID(siteObject.getString("siteID"))
                    .setPrintingModuleCalledTimestamp(siteObject.getLong("printingModuleCalledTimestamp"))
                    .setReprintClicked(siteObject.getLong("reprintClicked"))
                    .build();

            sitePrintingDetailsList.add(sitePrintingDetails);
        }

        return sitePrintingDetailsList;
    }

    /**
     * The schema version is fixed at "1.0". An empty detailsByJourney array gives a payload with
     * no journeys, but a missing key throws.
     */
    public PrintingAnalytics.PrintingDetails.Payload printingPayloadBuilder(JSONObject jsonObject) throws JSONException {
        List<PrintingAnalytics.PrintingDetails.Payload.JourneyDetails> journeyDetails = buildJourneyDetails(jsonObject.getJSONArray("detailsByJourney"));

        PrintingAnalytics.PrintingDetails.Payload payload = PrintingAnalytics.PrintingDetails.Payload.newBuilder()
                .setSchemaVersion("1.0")
                .addAllDetailsByJourney(journeyDetails)
                .build();

        return payload;
    }

    /**
     * Takes no arguments and sets fixed name and guid strings, so every call returns an equal
     * message whatever the report holds.
     */
    public PrintingAnalytics.PrintingDetails.Account printingAccountBuilder() {
        PrintingAnalytics.PrintingDetails.Account.Builder account = PrintingAnalytics.PrintingDetails.Account.newBuilder()
                .setName("AccountName")
                .setGuid("AccountGUID");

        return account.build();
    }

    public PrintingAnalytics.PrintingDetails.Event printingEventBuilder(JSONObject jsonObject) throws JSONException {
        // The timestamp is epoch milliseconds at call time as text; only the event name comes from
        // the input.
        PrintingAnalytics.PrintingDetails.Event.Builder event = PrintingAnalytics.PrintingDetails.Event.newBuilder()
                .setTimestamp(String.valueOf(System.currentTimeMillis()))
                .setName(jsonObject.getString("eventName"));

        return event.build();
    }
}
