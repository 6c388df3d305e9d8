package model;

/**
 * A row of the channel and playlist lists; it carries the same members as VideoInfo.
 */
public class ChannelVideoInfo extends VideoInfo {
}
