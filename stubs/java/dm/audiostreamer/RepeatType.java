// Stand-in for the AudioStreamer library (not served here): called members only.
package dm.audiostreamer;

public enum RepeatType { NONE, ALL, SINGLE }
