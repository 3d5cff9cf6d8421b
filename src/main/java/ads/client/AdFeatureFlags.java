/*
 * Flag definitions, each with its key and a default: both weights default to 1, content fetching
 * is on, fingerprint number is 10, minimum content length is 11 and sleep is 10 seconds.
 */
package ads.client;

public final class AdFeatureFlags {
	public static final FlagDefinition<Long> contentAgeWeight = FlagDefinition.ofLong("gads:content_age_weight", 1L);
	public static final FlagDefinition<Boolean> enableContentFetching = FlagDefinition.ofBoolean("gads:enable_content_fetching", true);
	public static final FlagDefinition<Long> fingerprintNumber = FlagDefinition.ofLong("gads:fingerprint_number", 10L);
	public static final FlagDefinition<Long> contentLengthWeight = FlagDefinition.ofLong("gads:content_length_weight", 1L);
	public static final FlagDefinition<Long> minContentLength = FlagDefinition.ofLong("gads:min_content_len", 11L);
	public static final FlagDefinition<Long> sleepSeconds = FlagDefinition.ofLong("gads:sleep_sec", 10L);
}
