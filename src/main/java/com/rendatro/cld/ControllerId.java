/*
 * Screen identifiers that FlowController stacks and keys stored page values by; NO_PAGE means
 * none.
 */
package com.rendatro.cld;

public enum ControllerId
{
    NO_PAGE,

    CHARTS_MANAGER,
    SEARCH_MANAGER,
    SONG_MANAGER,
    PLAYLIST_MANAGER,

    PLAYLIST_RECENTLY,
    SONG_IN_PLAYLIST,
    PLAYLIST_ABOUT,

    ALERT_DIALOG,
    DIALOG,
    CATEGORIES
}
