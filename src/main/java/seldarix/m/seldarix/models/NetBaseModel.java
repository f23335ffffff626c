package seldarix.m.seldarix.models;

/**
 * Reply that carries only ret and message.
 */
public class NetBaseModel extends BaseModel {
}
