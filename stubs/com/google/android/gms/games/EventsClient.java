// Stand-in for Play Games' EventsClient: the app only creates it (Games.getEventsClient) and records
// no event through it.
package com.google.android.gms.games;

public class EventsClient {
    EventsClient() {
    }
}
