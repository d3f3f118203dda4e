/*
 * Gson request body pairing a task id with recommendation ids, serialized under the keys taskId
 * and recommendIds.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendTaskRequest {
  @SerializedName("taskId")
  private final int taskId;

  @SerializedName("recommendIds")
  private final List<Integer> recommendIds;

  public RecommendTaskRequest(int taskId, List<Integer> recommendIds) {
    this.taskId = taskId;
    this.recommendIds = recommendIds;
  }
}
