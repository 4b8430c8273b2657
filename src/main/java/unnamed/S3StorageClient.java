package unnamed;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.File;

/**
 * The S3 storage the zipped logs are uploaded to. The access keys are placeholders: the real ones
 * are not part of the project. The client speaks plain HTTP to S3's standard endpoint of its
 * region (us-east-1); without a region the SDK first asks a fixed HTTPS endpoint for the bucket's.
 */
public class S3StorageClient {

    private static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private AmazonS3Client s3Client;

    public AmazonS3Client getS3Client() {
        return s3Client;
    }

    public void initClient() {
        s3Client = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY),
                new ClientConfiguration().withProtocol(Protocol.HTTP));
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
    }

    /** Creates the bucket (called when it does not exist yet). */
    public void getBucket(String bucket) {
        s3Client.createBucket(bucket);
    }

    public PutObjectResult uploadFile(String bucket, String dirPath, String fileName, File file) {
        return s3Client.putObject(bucket, dirPath + fileName, file);
    }

    public void setObjectAcl(String bucket, String key, CannedAccessControlList acl) {
        s3Client.setObjectAcl(bucket, key, acl);
    }
}
