package api;

/**
 * Reports, as an Rx stream (ApiService has the Call form).
 */
public interface ReportApiService {
}
