package g0;

/** Replaces the VPN SDK's config patcher type, stored as JSON by app.tasks.ConfigPatchTask. */
public interface AuN_2 {
}
