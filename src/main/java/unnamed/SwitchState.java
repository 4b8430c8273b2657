package unnamed;

/**
 * 只前的链接状态
 */
public enum SwitchState {
  NONE, //初始
  SUCCESS, //成功
  DISABLE,//断开
}
