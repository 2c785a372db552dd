/*
 * Fixed strings matched against the type and channel that a share request carries.
 */
package base.sdk.core.config;

/**
 * Share types (ShareInfo.shareType, as the game sends them) and share channels (ShareInfo.shareChannel).
 */
public class ShareConstants {

    public static final String TYPE_LINK = "shareLink";

    public static final String TYPE_IMAGE = "shareImage";

    public static final String CHANNEL_FACEBOOK = "facebook";

    public static final String CHANNEL_WHATSAPP = "whatsapp";
}
